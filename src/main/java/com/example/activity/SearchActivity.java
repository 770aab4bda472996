/*
 * Loads the full list of searchable names from a SOAP web service once, then filters it on the
 * device as the user types, and opens a detail screen for the tapped result. onCreate starts
 * GetDataTask. Its onPostExecute stores the decoded list in data, builds a SimpleAdapter over
 * matchData, and only then installs the text watcher, so typing before the response arrives does
 * nothing. Each edit rebuilds matchData from data, and the item click listener reads the tapped
 * row back from matchData to pick the target screen by its type value. The back text view finishes
 * the activity.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.analysis.MobclickAgent;

import com.example.food.activity.FoodRestActivity;
import com.example.hotel.activity.HotelDetailActivity;
import com.example.scene.activity.SceneDetailActivity;
import com.example.viewpager_fragment.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The activity is its own click listener, but only the back text view is registered with it, so
 * onClick handles just that id.
 */
public class SearchActivity extends Activity implements View.OnClickListener {
    /**
     * Created once the names arrive and bound to matchData, so refreshing the list means changing
     * matchData in place and calling notifyDataSetChanged.
     */
    private SimpleAdapter adapter;
    private EditText editText;
    private ListView listView;
    /**
     * Last text read from the edit box; empty text means no filtering is done.
     */
    private String query = "";
    /**
     * Every searchable entry from the server, each a map read for name, type and id; stays null
     * until a fetch succeeds.
     */
    private List<Map<String, Object>> data = null;
    /**
     * Backing list of the adapter; it is cleared and refilled, never replaced, because the adapter
     * holds this exact list object.
     */
    private List<Map<String, Object>> matchData = new ArrayList<Map<String, Object>>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        editText = (EditText) findViewById(R.id.search_edittext);

        TextView goBack = (TextView) findViewById(R.id.text_search_back);
        goBack.setOnClickListener(this);
        //使用AsyncTask获取全部可搜索的名称信息
        new GetDataTask().execute(0);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session calls come in pairs: onResume here and onPause below.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_search_back:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Background fetch of all names; the result is the JSON response decoded into a map, or null
     * when the call fails.
     */
    private class GetDataTask extends AsyncTask<Integer, Integer, Map<String, Object>> {


        @Override
        protected Map<String, Object> doInBackground(Integer... params) {
            // Stays null on any caught failure, which onPostExecute treats as a network error.
            Map<String, Object> result = null;
            String nameSpace = "http://tempuri.org/";
            String methodName = "getAllName";
            //创建SoapObject请求对象
            SoapObject soapObject = new SoapObject(nameSpace, methodName);

            //设置SOAP版本
            SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapSerializationEnvelope.setOutputSoapObject(soapObject);
            // Turns on ksoap2's dotNet encoding mode for this service.
            soapSerializationEnvelope.dotNet = true;
            HttpTransportSE httpTransportSE = null;
            try {
                //创建HttpTransportSE对象
                httpTransportSE = new HttpTransportSE("http://service.example/app//mainInfoWebService.asmx");
                // Disables HTTP keep-alive for the whole process before the call, so each request
                // opens a fresh connection.
                System.setProperty("http.keepAlive", "false");
                //调用webservice
                httpTransportSE.call(nameSpace + "getAllName", soapSerializationEnvelope);
                //获取返回的数据
                Object object = soapSerializationEnvelope.getResponse();
                // getResponse returns the service's single return value; its string form is parsed
                // below as a JSON object.
                System.out.println("返回的数据为============>" + object.toString());
                Log.e("url", "返回的数据为===-------------------=========>" + object.toString());
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
                // Map<String, Object>; nested JSON arrays come back as lists and nested objects as
                // maps, which onPostExecute relies on.
                Type type = new TypeToken<Map<String, Object>>(){}.getType();
                //转换成map类型
                result = gson.fromJson(object.toString(), type);
                System.out.println("============================" + result.toString());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            // Runs on the UI thread. A null result shows only the toast and installs no watcher,
            // so the search box stays inert.
            if (null != result) {
                // Gson decodes the allNameInfo array as a list of maps, so the unchecked cast
                // holds for that shape.
                data = (List<Map<String, Object>>) result.get("allNameInfo");


                listView = (ListView) findViewById(R.id.listview_search);

                // Each row shows only the name value, in the item layout's text view.
                String[] from = new String[]{"name"};
                int[] to = new int[] { R.id.search_item_text };
                //创建SimpleAdapter对象
                adapter = new SimpleAdapter(SearchActivity.this, matchData, R.layout.item_list_search, from, to);
                // The watcher is added only after data is set, so afterTextChanged always finds
                // the list loaded.
                editText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                        // Binds the adapter to the list before the first edit; each later edit
                        // sets the same adapter again.
                        listView.setAdapter(adapter);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Clearing first makes each edit start from no matches; for empty text the
                        // list stays empty and is only refreshed.
                        matchData.clear();
                        query = s.toString();
                        System.out.println("============>" + query);
                        if(!query.equals("")){
                            for (int i = 0; i < data.size(); i++) {
                                // Pattern.quote makes the typed text literal, and the lazy
                                // wildcards on both sides with matches() turn this into a contains
                                // test: typing "ab" matches "xaby" but not "axb".
                                Pattern p = Pattern.compile(".*?" + Pattern.quote(query) + ".*?");
                                // Every entry must have a non-null name, since toString is called
                                // on it.
                                Matcher m = p.matcher(data.get(i).get("name").toString());
                                //获取data集合里的每个Map对象
                                Map<String, Object> res = data.get(i);
                                //map集合的每个对象与map集合中的NAME进行匹配
                                if (m.matches()) {
                                    //如果匹配则把该元素添加到另外一个集合中
                                    matchData.add(res);
                                }
                                System.out.println(matchData.toString());
                            }
                            //通知适配器视图更新
                            adapter.notifyDataSetChanged();
                            //设置ListView组件可用状态。
                            listView.setEnabled(true);
                            //给ListView组件绑定事件监听器
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                                    // itemPosition indexes matchData, the adapter's list. The type
                                    // text picks the screen: 1 scene, 2 hotel, 3 food, 12 video,
                                    // and 8 to 11 all open ServiceDetailActivity with a type extra
                                    // of 8, jour, fun or shopping. Any other type does nothing; id
                                    // and name are cast to String.
                                    if(matchData.get(itemPosition).get("type").toString().equals("1")){
                                        Intent intent = new Intent(SearchActivity.this,SceneDetailActivity.class);
                                        intent.putExtra("id", (String) matchData.get(itemPosition).get("id"));
                                        intent.putExtra("title", (String) matchData.get(itemPosition).get("name"));
                                        startActivity(intent);
                                    }else if(matchData.get(itemPosition).get("type").toString().equals("3")){
                                        Intent intent = new Intent(SearchActivity.this,FoodRestActivity.class);
                                        intent.putExtra("id", (String) matchData.get(itemPosition).get("id"));
                                        intent.putExtra("title", (String) matchData.get(itemPosition).get("name"));
                                        startActivity(intent);
                                    }else if(matchData.get(itemPosition).get("type").toString().equals("2")){
                                        Intent intent = new Intent(SearchActivity.this,HotelDetailActivity.class);
                                        intent.putExtra("id", (String) matchData.get(itemPosition).get("id"));
                                        intent.putExtra("title", (String) matchData.get(itemPosition).get("name"));
                                        startActivity(intent);
                                    }
                                    else if(matchData.get(itemPosition).get("type").toString().equals("8")){
                                        Intent intent = new Intent(SearchActivity.this,ServiceDetailActivity.class);
                                        intent.putExtra("id", (String) matchData.get(itemPosition).get("id"));
                                        intent.putExtra("title", (String) matchData.get(itemPosition).get("name"));
                                        // ServiceDetailActivity reads this numeric 8 the same way
                                        // as the word service.
                                        intent.putExtra("type", "8");
                                        startActivity(intent);
                                    }else if(matchData.get(itemPosition).get("type").toString().equals("9")){
                                        Intent intent = new Intent(SearchActivity.this,ServiceDetailActivity.class);
                                        intent.putExtra("id", (String) matchData.get(itemPosition).get("id"));
                                        intent.putExtra("title", (String) matchData.get(itemPosition).get("name"));
                                        intent.putExtra("type", "jour");
                                        startActivity(intent);
                                    }else if(matchData.get(itemPosition).get("type").toString().equals("10")){
                                        Intent intent = new Intent(SearchActivity.this,ServiceDetailActivity.class);
                                        intent.putExtra("id", (String) matchData.get(itemPosition).get("id"));
                                        intent.putExtra("title", (String) matchData.get(itemPosition).get("name"));
                                        intent.putExtra("type", "fun");
                                        startActivity(intent);
                                    }else if(matchData.get(itemPosition).get("type").toString().equals("11")){
                                        Intent intent = new Intent(SearchActivity.this,ServiceDetailActivity.class);
                                        intent.putExtra("id", (String) matchData.get(itemPosition).get("id"));
                                        intent.putExtra("title", (String) matchData.get(itemPosition).get("name"));
                                        intent.putExtra("type", "shopping");
                                        startActivity(intent);
                                    }
                                    else if(matchData.get(itemPosition).get("type").toString().equals("12")){
                                        Intent intent = new Intent(SearchActivity.this,VideoDetailActivity.class);
                                        intent.putExtra("id", (String) matchData.get(itemPosition).get("id"));
                                        intent.putExtra("title", (String) matchData.get(itemPosition).get("name"));
                                        startActivity(intent);
                                    }


                                }
                            });
                            //判断集合的状态
                            if (matchData.isEmpty()) {
                                // With no matches a single placeholder row holding only a name is
                                // shown, and the list is disabled so this row, which has no type
                                // or id, cannot be clicked.
                                Map<String, Object> noRes = new HashMap<String, Object>();
                                noRes.put("name", "没有相关的数据");
                                matchData.add(noRes);
                                adapter.notifyDataSetChanged();
                                listView.setEnabled(false);
                            }
                        }else{
                            // Empty text: matchData was cleared above, so this refresh empties the
                            // view.
                            adapter.notifyDataSetChanged();
                        }

                    }
                });
            } else {
                Toast.makeText(SearchActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
