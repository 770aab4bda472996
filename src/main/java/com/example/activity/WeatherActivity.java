/*
 * Shows a weather screen for one city, built from a MyWeatherBean and a city name passed in the
 * launching Intent. initView binds the widgets first. Then, only when the bean extra is present,
 * setListData turns the bean's per-day forecast list into list rows, and initData fills the
 * header, the index texts and three icons from the realtime block and the first forecast entry.
 * Icon names are built as text and resolved to mipmap ids by getResId, which reads the R.mipmap
 * field of that name by reflection.
 */
package com.example.activity;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.CommonAdapter;
import com.example.adapter.ViewHolder;
import com.example.bean.MyWeatherBean;
import com.example.bean.WeatherListBean;
import com.example.util.Utils;
import com.example.view.NoScrollListView;
import com.example.viewpager_fragment.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WeatherActivity extends BaseAppCompatActivity {

    /**
     * Rebuilt from the bean in setListData and handed to the adapter as its backing list.
     */
    List<WeatherListBean> weatherList;
    MyWeatherBean myWeatherBean;
    String city;
    NoScrollListView weather_listview;
    TextView weatherCity;//城市
    TextView weatherWeather;//天气
    TextView weaterNowTemperature;//实时温度
    TextView nowWeek;//星期
    TextView nowDate;//时间
    TextView nowTemperatureLow;//当前温低
    TextView nowTemperatureHigh;//当前温高
    ImageView morningImg;//  早  中  晚  3个生活指数图标
    ImageView noonImg;
    ImageView nightImg;
    TextView morningTemperature;//早
    TextView noonTemperature;//中
    TextView nightTemperature;//晚
    TextView weatherReminder;//温馨提示
    TextView contaminationIndex;//污染指数
    TextView carWashIndex;//洗车指数
    TextView sendibleTemperature;//体感温度
    TextView exerciseIndex;//运动指数
    TextView humidity;//湿度
    TextView seeing;//能见度
    TextView ultravioletIndex;//紫外线强度
    CommonAdapter commonAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weather;
    }

    @Override
    protected void initView() {
        getToolbarTitle().setText("");
        getToolbar().setBackgroundColor(getResources().getColor(R.color.transparent));

        // Either extra may be missing; a null bean leaves every view at its layout defaults, and a
        // null city is only logged.
        myWeatherBean = (MyWeatherBean) getIntent().getSerializableExtra("MyWeatherBean");
        city = getIntent().getStringExtra("city");
        Log.e("myWeatherBean", "city" + city);
        // The views must be bound before setListData and initData run, because both write into
        // them.
        weather_listview = (NoScrollListView) findViewById(R.id.weather_listview);//listview
        weatherCity = (TextView) findViewById(R.id.weather_city);//城市
        weatherWeather = (TextView) findViewById(R.id.weather_weather);//天气
        weaterNowTemperature = (TextView) findViewById(R.id.weater_now_temperature);//实时温度
        nowWeek = (TextView) findViewById(R.id.now_week);//星期
        nowDate = (TextView) findViewById(R.id.now_date);//时间
        nowTemperatureLow = (TextView) findViewById(R.id.now_temperature_low);//当前温低
        nowTemperatureHigh = (TextView) findViewById(R.id.now_temperature_high);//当前温高

        morningImg = (ImageView) findViewById(R.id.morning_img);//  早  中  晚
        noonImg = (ImageView) findViewById(R.id.noon_img);
        nightImg = (ImageView) findViewById(R.id.night_img);
        morningTemperature = (TextView) findViewById(R.id.morning_temperature);//早
        noonTemperature = (TextView) findViewById(R.id.noon_temperature);//中
        nightTemperature = (TextView) findViewById(R.id.night_temperature);//晚
        weatherReminder = (TextView) findViewById(R.id.weather_reminder);//温馨提示
        contaminationIndex = (TextView) findViewById(R.id.contamination_index);//污染指数
        carWashIndex = (TextView) findViewById(R.id.car_wash_index);//洗车指数
        sendibleTemperature = (TextView) findViewById(R.id.sendible_temperature);//体感温度
        exerciseIndex = (TextView) findViewById(R.id.exercise_index);//运动指数
        humidity = (TextView) findViewById(R.id.humidity);//湿度
        seeing = (TextView) findViewById(R.id.seeing);//能见度
        ultravioletIndex = (TextView) findViewById(R.id.ultraviolet_index);//紫外线强度

        // The whole bean chain is read without null checks, so this one guard is all that protects
        // against a screen opened without data.
        if (myWeatherBean != null) {

            setListData();
            initData();
        }

    }

    /**
     * 设置listview数据
     */
    private void setListData() {

        // A fresh list each call, so a second call replaces the rows instead of appending to them.
        weatherList = new ArrayList<>();


        Log.e("myWeatherBean", "myWeatherBean" + myWeatherBean.getResult().getData().getWeather().size());
        // One row per forecast entry; an empty weather list gives an empty list view, while a null
        // result, data or weather list throws.
        for (int i = 0; i < myWeatherBean.getResult().getData().getWeather().size(); i++) {
            WeatherListBean weatherListBean = new WeatherListBean();
            weatherListBean.setWeek(myWeatherBean.getResult().getData().getWeather().get(i).getWeek());
            // The day list's index 2 is shown as the high, with the text as given, while the night
            // list's index 2 gets "℃" appended; each list needs at least three entries.
            weatherListBean.setTemperature_high(myWeatherBean.getResult().getData().getWeather().get(i).getInfo().getDay().get(2));
            weatherListBean.setTemperature_low(myWeatherBean.getResult().getData().getWeather().get(i).getInfo().getNight().get(2)+"℃");
            // The icon name is "d" plus the night list's index 0, so a value of 3 becomes "d3",
            // which convert later resolves through getResId.
            weatherListBean.setWeather("d"+myWeatherBean.getResult().getData().getWeather().get(i).getInfo().getNight().get(0));

            weatherList.add(weatherListBean);
        }

        // The anonymous subclass supplies convert, which maps one WeatherListBean onto the
        // item_weather_week views held by the ViewHolder.
        commonAdapter = new CommonAdapter<WeatherListBean>(getBaseContext(), weatherList, R.layout.item_weather_week) {
            @Override
            public void convert(final ViewHolder helper, final WeatherListBean item) {
                // A week value of 一 is shown as 星期一.
                helper.setText(R.id.item_weather_week, "星期" + item.getWeek());
                helper.setText(R.id.high, item.getTemperature_high());
                helper.setText(R.id.low, item.getTemperature_low());
                // getResId returns 0 when no mipmap has that name.
                helper.setImageResource(R.id.item_weaterh_img, getResId(item.getWeather()));

            }
        };
        weather_listview.setAdapter(commonAdapter);

    }

    private void initData() {

        weatherCity.setText(city);//城市
        weatherWeather.setText(myWeatherBean.getResult().getData().getRealtime().getWeather().getInfo());//天气
        weaterNowTemperature.setText(myWeatherBean.getResult().getData().getRealtime().getWeather().getTemperature() + "℃");//实时温度
        // The realtime week is turned into a string before Utils.getWeek formats it.
        nowWeek.setText(Utils.getWeek("" + myWeatherBean.getResult().getData().getRealtime().getWeek()));//星期
        // The date must split into at least three dash-separated parts, or indexing dateParts
        // throws; for parts whose middle and last are 07 and 09, the text reads 07月09日.
        String[] dateParts = myWeatherBean.getResult().getData().getRealtime().getDate().toString().split("-");
        nowDate.setText(dateParts[1] + "月" + dateParts[2] + "日");//时间
        // Today's low and high come from forecast entry 0, indexed the same way as the list rows,
        // so an empty forecast list throws here even though setListData did not.
        nowTemperatureLow.setText(myWeatherBean.getResult().getData().getWeather().get(0).getInfo().getNight().get(2)+"℃");//当前温低
        nowTemperatureHigh.setText(myWeatherBean.getResult().getData().getWeather().get(0).getInfo().getDay().get(2));//当前温高

        morningTemperature.setText(myWeatherBean.getResult().getData().getWeather().get(0).getInfo().getNight().get(2));//早
        noonTemperature.setText(myWeatherBean.getResult().getData().getWeather().get(0).getInfo().getDay().get(2));//中
        nightTemperature.setText(myWeatherBean.getResult().getData().getWeather().get(0).getInfo().getNight().get(2));//晚
        // The reminder takes index 1 of the chuanyi list, while the other life indexes below take
        // index 0.
        weatherReminder.setText("温馨提示:" + myWeatherBean.getResult().getData().getLife().getInfo().getChuanyi().get(1));//温馨提示
        contaminationIndex.setText(myWeatherBean.getResult().getData().getPm25().getPm25().getQuality());//污染指数
        carWashIndex.setText(myWeatherBean.getResult().getData().getLife().getInfo().getXiche().get(0));//洗车指数
        sendibleTemperature.setText(myWeatherBean.getResult().getData().getRealtime().getWeather().getTemperature() + "℃");//体感温度
        exerciseIndex.setText(myWeatherBean.getResult().getData().getLife().getInfo().getYundong().get(0));//运动指数
        humidity.setText(myWeatherBean.getResult().getData().getRealtime().getWeather().getHumidity() + "%");//湿度
        seeing.setText(myWeatherBean.getResult().getData().getRealtime().getWeather().getHumidity() + "%");//能见度
        ultravioletIndex.setText(myWeatherBean.getResult().getData().getLife().getInfo().getZiwaixian().get(0));//紫外线强度

        // Built only for the log line below; the icons further down build their own names.
        String iconName = "d" + myWeatherBean.getResult().getData().getRealtime().getWeather().getImg();
        Log.e("JPush", "=======myWeatherBean============" + iconName);

        // Icons use the same "d" prefix lookup as the list rows. A name with no match yields 0,
        // which leaves the view without an icon.
        morningImg.setBackgroundResource(getResId("d"+myWeatherBean.getResult().getData().getWeather().get(0).getInfo().getNight().get(0)));
        noonImg.setBackgroundResource(getResId("d"+myWeatherBean.getResult().getData().getWeather().get(0).getInfo().getDay().get(0)));
        nightImg.setBackgroundResource(getResId("d"+myWeatherBean.getResult().getData().getWeather().get(0).getInfo().getNight().get(0)));

    }


    //这个方法主要依靠反射，取得R这个文件中相应ID属性  然后返回
    public static int getResId(String variableName) {
        // Stays 0 (no resource) if the lookup or read fails. The exception is printed, not rethrown.
        int resId = 0;
        try {
            Field idField;
            // An unknown name throws NoSuchFieldException and a null name throws
            // NullPointerException; both are caught below.
            idField = R.mipmap.class.getDeclaredField(variableName);
            // R.mipmap fields are static, so the object argument passed to getInt is ignored.
            resId = idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

}
