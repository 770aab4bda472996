/*
 * Creates or edits a trip itinerary from a scenic spot, a travel date and a remark. The spot comes
 * back from ChoseAddActivity through onActivityResult and sets attId. The date comes from a
 * managed DatePickerDialog, whose listener sets dateFlag and shows the formatted date. Submitting
 * checks both values, then a CreatePath AsyncTask posts the form while a progress dialog is shown,
 * and the page closes only on a non-empty reply. A non-zero "id" extra turns the request into an
 * edit.
 */
package com.example.myspace.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.activity.ChoseAddActivity;
import com.example.customview.CommonAlertLoading;
import com.example.customview.CommonTopView;
import com.example.provider.ConstantData;
import com.example.util.HttpRequester;
import com.example.util.ToastUtil;
import com.example.viewpager_fragment.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建行程页面
 *
 */
public class CreatePathActivity extends Activity implements View.OnClickListener {
	
	private TextView scenTextView;//选择景点文本框
	private TextView playtimeTextView;//选择游玩时间的文本框
	private EditText remarkText;//备注
	/**
	 * Ties the startActivityForResult call for picking a spot to its branch in onActivityResult.
	 */
	private final int REQUEST_CODE = 10;//请求码常量
	/**
	 * year, month and day start as today and then hold the picker's last choice; month is
	 * zero-based, as Calendar and DatePicker use it.
	 */
	private int year;//初始年
	private int month;//初始月
	private int day;//初始日
	private static final int DATE_DIALOG_ID = 0;//日期id，便于重用dialog

	/**
	 * 0 means no spot chosen, and the submit button refuses to proceed.
	 */
	private int attId = 0;//景点id
	private CommonAlertLoading alertLoading = new CommonAlertLoading();//提示框
	private int id;//编辑行程的id
	/**
	 * Set to 1 only by updateDisplay(); the year/month/day fields alone cannot show whether a date
	 * was picked, since they start as today.
	 */
	private int dateFlag = 0;//是否选择了出游日期，默认没有
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createpath);
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/***
	 * 初始化
	 */
	private void init() {
		CommonTopView topView = (CommonTopView)this.findViewById(R.id.createpath_topview);
		ImageView goBack = topView.getGoBack();
		goBack.setOnClickListener(this);
		topView.setAppTitle("创建行程");
		
		scenTextView = (TextView) findViewById(R.id.createpath_choose_scen);
		scenTextView.setOnClickListener(this);
	
		playtimeTextView = (TextView) findViewById(R.id.createpath_choose_time);
		playtimeTextView.setOnClickListener(this);
		
		remarkText = (EditText)findViewById(R.id.create_mypath_edit);
		
		//获取时间
		/* get the current date */
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
		
		Button createBtn = (Button)findViewById(R.id.btn_create_mypath);
		createBtn.setOnClickListener(this);
		
		// Expects the launching intent to carry an extras bundle. A missing "id" gives 0, which
		// means create rather than edit.
		id = this.getIntent().getExtras().getInt("id",0);
	}

	/***
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.createpath_choose_scen://选择景点
				Intent intent = new Intent(this, ChoseAddActivity.class);
				intent.putExtra("path", 1);
                startActivityForResult(intent, REQUEST_CODE); 
				break;
			case R.id.createpath_choose_time://选择日期
				// showDialog builds the dialog through onCreateDialog the first time and reuses it
				// after that, so the picker opens at the date chosen before.
				this.showDialog(DATE_DIALOG_ID);
				break;
			case R.id.btn_create_mypath://提交按钮					
				// The spot is checked before the date, so only one message shows at a time.
				if(attId==0){
					ToastUtil.show(this, "您还没有选择景点");
				} else if(dateFlag == 0) {
					ToastUtil.show(this, "您还没有选择出游日期");
				} else{
					// Shown before the task starts and dismissed in onPostExecute, whatever the
					// outcome.
					alertLoading.showProgressDialog(this, R.string.common_request_loading, false);//显示提示框
					new CreatePath().execute(0);//开启异步
				}
				break;
			case R.id.goback://返回
				// Falls through into default, which only breaks.
				this.finish();
			default:
				break;
		}
	}
	

	/**
	 * 选择景点后返回的执行方法
	 */
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){  
            switch (requestCode) {  
            case REQUEST_CODE:  
            	System.out.println("走这里了吗？" + data.getStringExtra("title")+"111-----"+data.getStringExtra("id"));
            	Bundle bundle = data.getExtras();  
            	scenTextView.setTextColor(this.getResources().getColor(R.color.black));
            	scenTextView.setText(bundle.getString("title"));
            	// The id arrives as a string that may be in decimal form; for example, "12.0"
            	// parses to 12.0 and truncates to 12.
            	attId = Double.valueOf(bundle.getString("id")).intValue();//返回的id为字符串，需要转为int
                break;  
                
            
            default:  
                break;  
            }  
        }  
    }

	/**时间监听*/
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			CreatePathActivity.this.year = year;
			CreatePathActivity.this.month = monthOfYear;
			CreatePathActivity.this.day = dayOfMonth;
			updateDisplay();
		}

		private void updateDisplay() {
			// Marks the date as chosen so submitting is allowed.
			dateFlag = 1;
			playtimeTextView.setTextColor(getResources().getColor(R.color.black));
			// Only the month is zero-padded; monthOfYear 2 with day 5 displays as year-03-5. This
			// text is sent as playDate.
			playtimeTextView.setText(
					new StringBuilder()
							.append(year).append("-")
							.append((month + 1)  < 10 ? "0" + (month + 1) : (month + 1) )
							.append("-").append(day));
		}
	};
	
	@Override
	@Deprecated
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_DIALOG_ID:
            return new DatePickerDialog(this,
                        mDateSetListener,
                        year, month, day);
        }
        // Any other dialog id gives no dialog.
        return null;
    }
    
    /***
     * 创建行程异步任务类
     *
     */
    private class CreatePath extends AsyncTask<Integer,Integer,String>{

		@Override
		protected String doInBackground(Integer... params) {//执行异步任务
			String result = "";
			Map<String, String> parms = new HashMap<String, String>();
			parms.put("usercode", ConstantData.USERCODE);//用户名
			parms.put("remark", remarkText.getText().toString());//备注信息
			// The id is sent only when editing, so the server can tell an edit from a new trip.
			if(id != 0){
				parms.put("id", id + "");//编辑时id
			}
			parms.put("playDate",playtimeTextView.getText().toString());//出游时间
			parms.put("attId", attId + "");//景点id
			try {
				// If the post throws, result stays "" and onPostExecute reports failure.
				result = HttpRequester.post("http://www.travelapp.example/dllvxhapp//myitineraryadd.aspx",parms, null);
				System.out.println("有结果么" + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		
		@Override
		protected void onPostExecute(String result) {//请求返回结果
			alertLoading.dissmissProgressDialog();
			// Any non-empty reply counts as success; its content is not inspected before the page
			// closes.
			if(result == null || result.equals("")){
				ToastUtil.show(CreatePathActivity.this, "创建失败，请重试");
			} else {
				CreatePathActivity.this.finish();
			} 
		} 
    }
}
