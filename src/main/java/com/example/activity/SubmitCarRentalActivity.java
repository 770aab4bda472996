/*
 * Collects a phone number and a rental period and posts them to a car rental endpoint. Init fills
 * the start and end date fields with dates 2 and 4 days ahead. Tapping a field opens a date picker
 * that starts on today's date. The submit button validates the phone number, shows a progress
 * dialog and runs UpLoadPic in the background. On any non-empty reply UpLoadPic reports success
 * and closes the screen.
 */
package com.example.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.analysis.MobclickAgent;

import com.example.customview.CommonAlertLoading;
import com.example.customview.CommonTopView;
import com.example.util.HttpRequester;
import com.example.util.ToastUtil;
import com.example.viewpager_fragment.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SubmitCarRentalActivity extends Activity implements View.OnClickListener{

	private  Button submitBtn;
	private   EditText tel;
	private CommonAlertLoading alertLoading;
	private TextView startShowDialog;	//日期显示
		private CalendarView startTime;
		private TextView endShowDialog;	//日期显示
		private CalendarView endTime;
		private Calendar cal;
		private int year;
		private int month;
		/**
		 * Today's date from getDate, used only as the starting date of both pickers; month is
		 * zero-based, as Calendar returns it.
		 */
		private int day;
		
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alertLoading = new CommonAlertLoading();
		setContentView(R.layout.activity_submit_car_rental);
		Init();
	}

	public void Init(){
		CommonTopView topView = (CommonTopView) findViewById(R.id.sub_carreantal_topview);
		topView.setAppTitle("我要租车");
		ImageView backView = topView.getGoBack();
		backView.setOnClickListener(this);
		submitBtn = (Button) findViewById(R.id.sub_button);
		submitBtn.setOnClickListener(this);
	    tel=(EditText) findViewById(R.id.sub_tel);
	    // Must run before any picker opens, because the pickers read year, month and day.
	    getDate();
	    Calendar ca=Calendar.getInstance();
	    // Calendar is lenient by default, so overflowing the day rolls into the next month; on the
	    // 30th of a 31-day month, day 32 becomes the 1st of the following month.
	    ca.set(Calendar.DAY_OF_MONTH, ca.get(Calendar.DAY_OF_MONTH)+2);
	    startShowDialog=(TextView) findViewById(R.id.startShowDialog);
	    startShowDialog.setOnClickListener(this);
	    startShowDialog.setText(formatDate(ca.getTime()));
	    // Adds 2 more days to the same calendar, so the end date is 4 days after today.
	    ca.set(Calendar.DAY_OF_MONTH, ca.get(Calendar.DAY_OF_MONTH)+2);
	    endShowDialog=(TextView) findViewById(R.id.endShowDialog);
	    endShowDialog.setOnClickListener(this);
	    endShowDialog.setText(formatDate(ca.getTime()));
		
	}
	 private static String formatDate(Date date) {
         // Pads month and day to two digits, while the picker callbacks write unpadded numbers;
         // month 3 day 5 shows as -03-05 here but -3-5 after picking.
         @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
         return sdf.format(date);
 }
	 private void getDate(){
		    cal   =   Calendar.getInstance();
	        year  =   cal.get(Calendar.YEAR);
	        month  =   cal.get(Calendar.MONTH);
	        day   =   cal.get(Calendar.DAY_OF_MONTH);
	    }
	 @Override
		public void onClick(View v) {
			switch (v.getId()) {
		case R.id.startShowDialog:
			DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker datePicker, int year, int month, int day) {
					// DatePicker months are zero-based, so the +1 turns the month value 2 into 3.
					startShowDialog.setText(year + "-" + (month + 1) + "-" + day); 
				}
			};
			DatePickerDialog dateDialog;
			// A theme of 0 uses the default dialog theme; the picker opens on today rather than on
			// the date the field currently shows.
			dateDialog = new DatePickerDialog (SubmitCarRentalActivity.this,0,dateListener, year, month,
			day);
			dateDialog.show();
			break;
		case R.id.endShowDialog:
			DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker datePicker, int year, int month, int day) {
					endShowDialog.setText(year + "-" + (month + 1) + "-" + day); 
				}
			};
			DatePickerDialog endDateDialog;
			endDateDialog = new DatePickerDialog (SubmitCarRentalActivity.this,0,endDateListener, year, month,
			day);
			endDateDialog.show();
			break;
		case R.id.sub_button:
			
				// checkInput shows its own toast on failure, so nothing else is shown here.
				if(checkInput()){
				alertLoading.showProgressDialog(SubmitCarRentalActivity.this,
						R.string.common_request_loading, false);
				// The integer argument is not read by doInBackground.
				new UpLoadPic().execute(0);
				}
			break;
		case R.id.goback:
			SubmitCarRentalActivity.this.finish();
			break;
		default:
			break;
			}
		}
		public String getString(String string) {
			String path = null;
			if (string == null) {
				path = "";
			} else {
				for (int i = string.length() - 1; i > 0; i--) {
					string.charAt(i);
				}
			}
			return path;
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				SubmitCarRentalActivity.this.finish();
				// Returning true consumes the back key after closing the screen.
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	 @Override
	 protected void onDestroy() {
		super.onDestroy();
	}
	 
	 /**
	  * 验证输入框中的合法性
	  */
	 private Boolean checkInput(){
			Boolean isOK = true;
			// The empty check comes first, so at most one toast is shown per attempt.
			if(tel.getText().toString().equals("")){
				ToastUtil.show(SubmitCarRentalActivity.this, "手机号不能为空");
				isOK = false;
			}else if(!isMobileNO(tel.getText().toString())){
					ToastUtil.show(SubmitCarRentalActivity.this, "手机号格式不正确");
					isOK = false;
				}
			return isOK;
	 }
	
		/**
		 * 检查手机号是否合格
		 * @return isMobileNO boolean 手机号正确 True 手机号不正确 False
		 * @param mobiles 用户输入的手机号码
		 */
		public static boolean isMobileNO(String mobiles) {
			// matches() needs the whole string to fit: exactly 11 digits, the first a 1 and the
			// second one of 3,4,5,6,7,8,0; a number starting 13 with nine more digits passes, one
			// starting 12 fails.
			String telRegex = "[1][3456780]\\d{9}";// "[1]"代表第1位为数字1，"[3456780]"代表第二位可以为3,4,5,6,7,8,0中的任意一个，"\\d{9}"代表后面是9个任意数字组成的。
			// TextUtils.isEmpty also returns true for null, so a null input gives false rather
			// than throwing.
			if (TextUtils.isEmpty(mobiles))
				return false;
			else
				return mobiles.matches(telRegex);
		}
	 @Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	 
	private class UpLoadPic extends AsyncTask<Integer, Integer, String>{
		@Override
			protected String doInBackground(Integer... arg0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobile",tel.getText().toString());
			// The date fields are sent as displayed, so their format depends on whether the
			// default text or a picked date is shown.
			params.put("startTime",startShowDialog.getText().toString());
			params.put("endTime",endShowDialog.getText().toString());
			
				// Stays empty if the post throws, which onPostExecute treats as a failure.
				String res = "";
				try {
					res = HttpRequester.post(
							"http://www.rental-host.example/app//news.ashx?action=subCarRental", params, null);
					System.out.println("有结果么"+ res);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res;
			}

			@Override
			protected void onPostExecute(String result) {
				alertLoading.dissmissProgressDialog();
				// Only a null or empty reply counts as failure; any other text, whatever it says,
				// is reported as success and closes the screen.
				if (result == null || result.equals("")) {
					ToastUtil.show(SubmitCarRentalActivity.this, "提交失败");
				} else {
					ToastUtil.show(SubmitCarRentalActivity.this, "提交成功");
					SubmitCarRentalActivity.this.finish();
				}
			}
	   }
}
