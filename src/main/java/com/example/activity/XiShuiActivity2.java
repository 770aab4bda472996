/*
 * Lists news items fetched as JSON with Volley and opens a detail screen when one is tapped.
 * onCreate sets up the top bar, hides the menu, shows a loading view and calls submit. The success
 * callback parses the body into the shared xinwenBean, then installs JourAdapter, a scroll
 * listener and a click listener, all of which read rows from that bean. GetDataTask separately
 * calls a SOAP web service with the saved user name and parses its reply into a map. Analytics
 * sessions follow onResume and onPause, and the request queue is stopped in onDestroy.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.analysis.MobclickAgent;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.bean.XinwenBean;
import com.example.customview.CommonLoadingView;
import com.example.customview.CommonTopView;
import com.example.provider.ConstantData;
import com.example.provider.MySharedPreference;
import com.example.util.Utils;
import com.example.viewpager_fragment.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class XiShuiActivity2 extends Activity implements android.view.View.OnClickListener {
    /**
     * Created in onCreate before submit uses it, and stopped in onDestroy.
     */
    private RequestQueue mQueue;
    private ListView jourListView;
    /**
     * Stays null until a response parses; the adapter and the listeners dereference it, which is
     * why they are only installed after it is set.
     */
    private XinwenBean xinwenBean;//id加标题网址
    private JourAdapter adapter;//滑动加载图片


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scencelist);

        CommonTopView topview = (CommonTopView) findViewById(R.id.scence_list_topview);
        topview.setAppTitle("权威发布");
        ImageView backImageView = topview.getGoBack();
        backImageView.setOnClickListener(this);

        /**隐藏主菜单*/
        RadioGroup radioGroupMenu = (RadioGroup) findViewById(R.id.radio_group_scencelist);
        radioGroupMenu.setVisibility(View.GONE);

        /**正在加载页面*/
        CommonLoadingView.showLoadingView(this, R.id.loading_layout_scen_list_id);

        jourListView = (ListView) findViewById(R.id.scence_listview);

        mQueue = Volley.newRequestQueue(XiShuiActivity2.this);
        submit();
    }

    //    提交
    private void submit() {
        // 提交数据
        String url = "http://www.app-server.example/dllvxhapp/common.ashx?action=newsList&categoryId=174";
        // This three-argument constructor issues a GET, and Volley delivers both callbacks on the
        // main thread, so they can touch views directly.
        StringRequest stringRequest = new StringRequest(

                url,

                new Response.Listener<String>() {

                    @Override

                    public void onResponse(String response) {

                        // Gson yields null for an empty body; malformed JSON is taken as null too.
                        xinwenBean = Utils.fromJson(response.toString(), XinwenBean.class);
                        if (xinwenBean != null) {
                            CommonLoadingView.hindLoadingView(XiShuiActivity2.this, R.id.loading_layout_scen_list_id);

                            // Created only now because getCount reads xinwenBean as soon as the
                            // list view asks for it.
                            adapter = new JourAdapter(XiShuiActivity2.this);
                            jourListView.setAdapter(adapter);
                            jourListView.setOnScrollListener(mScrollListener);
                            jourListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                    Intent intent = new Intent(XiShuiActivity2.this, ServiceDetailActivity.class);
                                    // The click position indexes the parsed list directly, which
                                    // holds because no header views are added to this list.
                                    intent.putExtra("id", xinwenBean.getResult().getList().get(position).getNewsId());
                                    intent.putExtra("title", xinwenBean.getResult().getList().get(position).getTitle());
                                    intent.putExtra("type", "jour");
                                    startActivity(intent);
                                }
                            });

                        } else {

                            // A body that does not parse gets the same message as a network
                            // failure.
                            Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                },

                new Response.ErrorListener() {

                    @Override

                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();

                        Log.e("TAG", error.getMessage(), error);

                    }
                }
        );
        // 将请求加入全局队列中
        mQueue.add(stringRequest);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session is paired with onPause so that time is counted only while the
        // screen is in front.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so pending requests are not processed after
        // the screen closes.
        mQueue.stop();
    }


    @Override
    public void onClick(View view) {
        // Only the back arrow registers this listener, and it closes the screen.
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
        }
    }

    /**
     * Runs the SOAP call off the main thread and returns the parsed map, or null when any of the
     * caught exceptions occurs; onPostExecute uses nothing from it.
     */
    private class GetDataTask extends AsyncTask<Integer, Integer, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(Integer... params) {
            // http://tempuri.org/ + getAllJSEcologyInfo是命名空间+方法名的组合
            // 这个对象是调用WebService方法的对象
            SoapObject soapObject = new SoapObject(
                    "http://tempuri.org/", "getAllJSEcologyInfo");
            MySharedPreference preference = new MySharedPreference(XiShuiActivity2.this);
            // The saved user name is copied into the global ConstantData.USERCODE before it is
            // sent as the userCode parameter.
            Map<String, String> map = preference.getMessage();
            ConstantData.USERCODE = map.get("name");
            soapObject.addProperty("userCode", ConstantData.USERCODE);//添加参数
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.setOutputSoapObject(soapObject);

            // Makes ksoap2 write the request in the form that .NET ASMX services expect.
            envelope.dotNet = true;

            Map<String, Object> data = null;
            try {

                HttpTransportSE httpTransportSe = new HttpTransportSE("http://www.app-server.example/dllvxhapp//jsEcologyWebService.asmx");

                // This system property turns off HTTP keep-alive for the whole process, not just
                // this call.
                System.setProperty("http.keepAlive", "false");

                httpTransportSe.call("http://tempuri.org/getAllJSEcologyInfo", envelope);

                Object result = envelope.getResponse();

                System.out.println("返回的数据为============>" + result.toString());

                Gson gson = new Gson();
                Type type = new TypeToken<Map<String, Object>>() {
                }.getType();

                // Read into Map<String, Object>, Gson turns JSON numbers into Double and nested
                // objects into maps.
                data = gson.fromJson(result.toString(), type);

                System.out.println("============================" + data.toString());

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            return data;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {


        }

    }

    //监听并处理滑动事件，这里是滑动时加载图片
    AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            // A fling marks the adapter busy; idle and touch scrolling clear the flag.
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    adapter.setFlagBusy(false);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    adapter.setFlagBusy(false);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    adapter.setFlagBusy(true);
                    break;
            }
            // Runs on every state change, so the visible rows are rebound with the new flag.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * 新闻列表适配器
     */
    private class JourAdapter extends BaseAdapter {
        /**
         * The shared ImageLoader singleton; the context passed to the constructor is not used.
         */
        private ImageLoader mImageLoader;
        private boolean mBusy = false;

        public JourAdapter(Context context) {

            mImageLoader = ImageLoader.getInstance();
        }

        public void setFlagBusy(boolean busy) {
            mBusy = busy;
        }

        public ImageLoader getImageLoader() {
            return mImageLoader;
        }

        @Override
        public int getCount() {

            // The row count is the size of the parsed list, so a null result or list throws here.
            return xinwenBean.getResult().getList().size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the news bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A row is inflated only when there is no view to recycle; its holder is cached in the
            // tag so that findViewById runs once per row.
            if (view == null) {

                viewHolder = new ViewHolder();

                // Inflating with a null parent drops the layout params of the item layout's root.
                view = LayoutInflater.from(XiShuiActivity2.this).inflate(R.layout.all_class_list_item, null);
                viewHolder.mainImg = (ImageView) view.findViewById(R.id.alllist_main_img);
                viewHolder.nameText = (TextView) view.findViewById(R.id.alllist_name_text);
                viewHolder.addText = (TextView) view.findViewById(R.id.alllist_adress_text);
                viewHolder.callBtn = (Button) view.findViewById(R.id.alllist_call_btn);
                viewHolder.colImg = (ImageView) view.findViewById(R.id.alllist_favourite);

                view.setTag(viewHolder); // 与view绑定在一起，进行缓存
            } else {

                viewHolder = (ViewHolder) view.getTag(); // 获取已经绑定了的viewHolder

            }

            viewHolder.colImg.setImageResource(R.drawable.collect_small);

            // A new empty listener is set on every bind and replaces the one from the row's
            // previous use.
            viewHolder.callBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            String url = xinwenBean.getResult().getList().get(position).getImgUrl();

            if (!mBusy) {
                // The row's image URL is loaded with the shared ConstantData.OPTIONS and no
                // loading listener.
                mImageLoader.displayImage(url, viewHolder.mainImg, ConstantData.OPTIONS, null);
            } else {
                mImageLoader.displayImage(url, viewHolder.mainImg,
                        ConstantData.OPTIONS, null);
            }
            // The introduction is inserted into the hotel_detail_add format string.
            viewHolder.addText.setText(String.format(getResources().getString(R.string.hotel_detail_add), xinwenBean.getResult().getList().get(position).getIntroduction()));
            viewHolder.nameText.setText(xinwenBean.getResult().getList().get(position).getTitle());
            return view;
        }

    }

    /**
     * Caches the five child views of one row; it is stored as the row's tag in getView.
     */
    private static class ViewHolder {
        private ImageView mainImg, colImg;
        private TextView nameText, addText;
        private Button callBtn;
    }

}
