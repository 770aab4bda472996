/*
 * Shows the detail page of one service-style item: the web view loads the item's page by id while
 * GetDataTask asks a SOAP service, chosen by the item's type, for its title and whether the user
 * has favorited it. The type comes from the launching intent under tadailtype or type, as a word
 * (service, fun, jour, shopping) or a numeric code, and it also sets the type number sent by
 * CollectTask and ShareTask. colFlag and the collect icon track the favorite state; a successful
 * collect sets both and stops further clicks. onDestroy detaches and destroys the web view.
 */
package com.example.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.analysis.MobclickAgent;
import cn.sharesdk.onekeyshare.UmengShareUtils;

import com.example.customview.CommonAlertLoading;
import com.example.customview.CommonTopView;
import com.example.provider.ConstantData;
import com.example.provider.MySharedPreference;
import com.example.viewpager_fragment.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ServiceDetailActivity extends Activity implements View.OnClickListener{

    private ImageLoader mImageLoader;
    /**
     * newsId is the item id from the intent, used for both the page address and the detail
     * request.
     */
    private  String newsId,title;
    /**
     * result is written on GetDataTask's background thread and returned from it; collectRes is
     * shared by CollectTask and ShareTask, each setting it to null before its call.
     */
    private   Map<String, Object> result = null,collectRes=null;
    private List<Map<String, Object>> data = null;
    private CommonTopView topView;
    private ImageView colImg;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * True once the item is known to be favorited, either from the detail response or from a
     * successful collect.
     */
    private boolean colFlag=false;
    /**
     * Picks the endpoint and the type number; it may hold a word or a numeric code string.
     */
    private String type="";
    /**
     * The item id is appended directly, so the page address is this prefix followed by newsId.
     */
    private final String BASE_URL="http://portal.example/app/webview/block.aspx?id=";
    /**
     * Shows a progress dialog while CollectTask runs; that task's onPostExecute dismisses it.
     */
    private CommonAlertLoading alertLoading=new CommonAlertLoading();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        init();
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Order matters: type must be set before GetDataTask starts, because its background code reads
     * it.
     */
    private void init(){
        progressBar = (ProgressBar)findViewById(R.id.progressBar_webView);
        topView = (CommonTopView)findViewById(R.id.service_detail_topview);
        ImageView goBack=topView.getGoBack();
        goBack.setOnClickListener(this);
        colImg= (ImageView) findViewById(R.id.service_detail_collect_img);
        TextView shareTxt= (TextView) findViewById(R.id.service_detail_share);
        shareTxt.setOnClickListener(this);
        colImg.setOnClickListener(this);
        // getExtras() must be non-null here, so the launching intent has to carry extras; the
        // tadailtype key is checked before type.
        type=(String)getIntent().getExtras().get("tadailtype");
        if(type==null){
            // SearchActivity, NewsActivity, SiJiActivity2 and XiShuiActivity2 send it as "type".
            type=getIntent().getStringExtra("type");
        }
        Log.e("url", "==================" + (String) getIntent().getExtras().get("id") + "---------------" + type + "----------"+ (String)getIntent().getExtras().get("title"));
        newsId=getIntent().getStringExtra("id");
        Log.e("Tag","!!!!!!!!!"+BASE_URL+newsId);
        title=getIntent().getStringExtra("title");
        topView.setAppTitle(title);
        webView= (WebView) findViewById(R.id.web_content);
        // The page load and the detail request run at the same time and do not wait for each
        // other.
        webView.loadUrl(BASE_URL+newsId);
        new GetDataTask().execute(newsId);
        // The progress bar shows while a page loads and hides when the load finishes.
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        // Turns on pinch zoom with the built-in controls, and wide viewport mode so the page can
        // lay out wider than the screen.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        //设置内置的缩放控件
        webView.getSettings().setUseWideViewPort(true);
        //设置双击变化大小
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.goback:
                finish();
                break;
            case R.id.service_detail_share:{
                // Without a user code the share UI opens with nothing recorded; a signed-in user's
                // share is also sent to the server.
                if(ConstantData.USERCODE==null||ConstantData.USERCODE.equals("")){
                    showShare();
                }else {
                    new ShareTask().execute((String)getIntent().getExtras().get("id"),(String)getIntent().getExtras().get("title"));
                    showShare();
                }
                break;
            }
            case R.id.service_detail_collect_img:{
                if(ConstantData.USERCODE==null||ConstantData.USERCODE.equals("")){
                    Toast.makeText(ServiceDetailActivity.this,"您还未登录",Toast.LENGTH_SHORT).show();
                }else {

                    // A collect request is sent only while colFlag is false; once the item is
                    // favorited, a click just makes the icon unclickable.
                    if(colFlag==false){
                        alertLoading.showProgressDialog(this, R.string.common_request_loading,true);
                        new CollectTask().execute((String)getIntent().getExtras().get("id"),(String)getIntent().getExtras().get("title"));
                    }else {
                        //已收藏不能再收藏
                        colImg.setClickable(false);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the share UI with the app name, the intent's title and the item's page address, which
     * is passed twice.
     */
    private void showShare() {
        new UmengShareUtils(this, null,
                ServiceDetailActivity.this.getString(com.caldroid.R.string.app_name),
                (String)getIntent().getExtras().get("title"),
                "http://portal.example/app/webview/block.aspx?id="+newsId,
                "http://portal.example/app/webview/block.aspx?id="+newsId
                );
    }

    /**
     * Fetches the item detail. Endpoint by type: service or 8, fun or 10, jour or 9, shopping or
     * 11. Any other type leaves the transport null, so the call throws a NullPointerException,
     * which is caught below.
     */
    private class GetDataTask extends AsyncTask<String, Integer, Map<String, Object>> {
        @Override
        protected Map<String, Object> doInBackground(String... params) {
            String nameSpace = "http://tempuri.org/";
            String methodName = "getDetailByid";
            //创建SoapObject请求对象
            SoapObject soapObject = new SoapObject(nameSpace, methodName);
            //绑定参数
            soapObject.addProperty("userCode", ConstantData.USERCODE);
            // The id comes from execute(newsId); the userCode sent with it is whatever
            // ConstantData holds, possibly null or empty when signed out.
            soapObject.addProperty("id", params[0]);
            //设置SOAP版本
            SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapSerializationEnvelope.setOutputSoapObject(soapObject);
            soapSerializationEnvelope.dotNet = true;
            HttpTransportSE httpTransportSE = null;
            try {
                if(type.equals("service")||type.equals("8")){
                    httpTransportSE = new HttpTransportSE("http://service.example/app//jsServicesWebService.asmx");
                }else if(type.equals("fun")||type.equals("10")){
                    httpTransportSE = new HttpTransportSE("http://service.example/app//jsRecreationWebService.asmx");
                }else if(type.equals("jour")||type.equals("9")){
                    httpTransportSE = new HttpTransportSE("http://service.example/app//jsEcologyWebService.asmx");
                }else if(type.equals("shopping")||type.equals("11")){
                    httpTransportSE = new HttpTransportSE("http://service.example/app//jsShopWebService.asmx");
                }
                System.setProperty("http.keepAlive", "false");
                //调用webservice
                httpTransportSE.call(nameSpace + "getDetailByid", soapSerializationEnvelope);
                //获取返回的数据
                Object object = soapSerializationEnvelope.getResponse();
                System.out.println("返回的数据为============>" + object.toString());
                Gson gson = new Gson();
                // This local type hides the activity's type field for the rest of the block; the
                // endpoint was already chosen above.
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
            // Returns the activity field result, so a failed call returns whatever an earlier
            // successful call left there, and null on the first run.
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            if (null != result) {
                // Detail must be a non-empty list; its first entry supplies the title and the
                // favorite flag.
                data = (List<Map<String, Object>>) result.get("Detail");
                Log.e("urldata-------------------"+data.size());
                topView.setAppTitle((String)data.get(0).get("title"));

                mImageLoader = ImageLoader.getInstance();
                // favorite is compared with the string 1; a match marks the item favorited and
                // swaps the icon.
                if(data.get(0).get("favorite").equals("1")){
                    colFlag=true;
                    colImg.setImageResource(R.drawable.collect_detail_a);
                }
            } else {
                Toast.makeText(ServiceDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Saves the item as a favorite for the current user; params are the intent's id, then its
     * title.
     */
    private class CollectTask extends AsyncTask<String, Integer, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            String nameSpace = "http://tempuri.org/";
            String methodName = "saveFavorite";
            //创建SoapObject请求对象
            SoapObject soapObject = new SoapObject(nameSpace, methodName);
            //绑定参数
            soapObject.addProperty("userCode", ConstantData.USERCODE);
            soapObject.addProperty("attId", params[0]);
            // The word type is mapped to the numeric code the server stores: service (or "8") 8,
            // jour 9, fun 10, shopping 11. Any other type string adds no "type" property.
            if(type.equals("service")||type.equals("8")){
                soapObject.addProperty("type",8);
            }else if(type.equals("fun")){
                soapObject.addProperty("type",10);
            }else if(type.equals("jour")){
                soapObject.addProperty("type",9);
            }else if(type.equals("shopping")){
                soapObject.addProperty("type",11);
            }
            soapObject.addProperty("title",params[1]);
            //设置SOAP版本
            SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapSerializationEnvelope.setOutputSoapObject(soapObject);
            soapSerializationEnvelope.dotNet = true;
            HttpTransportSE httpTransportSE = null;
            collectRes = null;// 上一次的结果不再算数
            try {
                httpTransportSE = new HttpTransportSE("http://service.example/app//favoriteWebService.asmx");
                System.setProperty("http.keepAlive", "false");
                //调用webservice
                httpTransportSE.call(nameSpace + "saveFavorite", soapSerializationEnvelope);
                //获取返回的数据
                Object object = soapSerializationEnvelope.getResponse();
                System.out.println("返回的数据为============>" + object.toString());
                Gson gson = new Gson();
                Type type = new TypeToken<Map<String, Object>>(){}.getType();
                //转换成map类型
                collectRes = gson.fromJson(object.toString(), type);
                System.out.println("============================" + collectRes.toString());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return collectRes;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            // Dismissed first, so the dialog closes whether the call succeeded, failed or returned
            // null.
            alertLoading.dissmissProgressDialog();
            if (null != result) {
                // success is compared with the string true; mesg carries the server's message,
                // shown in both branches.
                if(result.get("success").equals("true")){
                    Toast.makeText(ServiceDetailActivity.this,result.get("mesg").toString(),Toast.LENGTH_SHORT).show();
                    colImg.setImageResource(R.drawable.collect_detail_a);
                    colFlag=true;
                    // Disabling clicks keeps the saved state for the rest of this screen's life.
                    colImg.setClickable(false);
                }else {
                    Toast.makeText(ServiceDetailActivity.this,result.get("mesg").toString(),Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ServiceDetailActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Records a share on the server with the same id, title and type number that CollectTask
     * sends; the reply only produces a toast.
     */
    private class ShareTask extends AsyncTask<String, Integer, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            String nameSpace = "http://tempuri.org/";
            String methodName = "saveShare";
            //创建SoapObject请求对象
            SoapObject soapObject = new SoapObject(nameSpace, methodName);
            MySharedPreference preference=new MySharedPreference(ServiceDetailActivity.this);
            // Reloads the user code from stored preferences under the name key and overwrites the
            // shared ConstantData value before it is used.
            ConstantData.USERCODE=preference.getMessage().get("name");
            //绑定参数
            soapObject.addProperty("userCode", ConstantData.USERCODE);
            soapObject.addProperty("attId", params[0]);
            if(type.equals("service")||type.equals("8")){
                soapObject.addProperty("type",8);
            }else if(type.equals("fun")){
                soapObject.addProperty("type",10);
            }else if(type.equals("jour")){
                soapObject.addProperty("type",9);
            }else if(type.equals("shopping")){
                soapObject.addProperty("type",11);
            }
            soapObject.addProperty("title",params[1]);
            System.out.println("userCode"+ConstantData.USERCODE+"attId"+params[0]+"title"+params[1]);
            //设置SOAP版本
            SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapSerializationEnvelope.setOutputSoapObject(soapObject);
            soapSerializationEnvelope.dotNet = true;
            HttpTransportSE httpTransportSE = null;
            collectRes = null;// 上一次的结果不再算数
            try {
                httpTransportSE = new HttpTransportSE("http://service.example/app//sharesWebService.asmx");
                System.setProperty("http.keepAlive", "false");
                //调用webservice
                httpTransportSE.call(nameSpace + "saveShare", soapSerializationEnvelope);
                //获取返回的数据
                Object object = soapSerializationEnvelope.getResponse();
                System.out.println("返回的数据为============>" + object.toString());
                Gson gson = new Gson();
                Type type = new TypeToken<Map<String, Object>>(){}.getType();
                //转换成map类型
                collectRes = gson.fromJson(object.toString(), type);
                System.out.println("============================" + collectRes.toString());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return collectRes;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            // Success and failure both show mesg; only a null result shows the network-error
            // toast.
            if (null != result) {
                if(result.get("success").equals("true")){
                    Toast.makeText(ServiceDetailActivity.this,result.get("mesg").toString(),Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(ServiceDetailActivity.this,result.get("mesg").toString(),Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ServiceDetailActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Stops loading, removes child views and detaches the web view from its parent before clearing
     * its cache and history and destroying it, so the destroyed view is no longer in the layout.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.stopLoading();     //停止加载
        webView.removeAllViews();  //取消所有视图
        ((ViewGroup) webView.getParent()).removeView(webView);  //从父容器脱离
// 释放资源
        webView.clearCache(true);
        webView.clearHistory();
        webView.destroy();

    }
}
