/*
 * Last step of registration: the user enters a password twice and, once both are non-empty and
 * equal, a SOAP saveUser call sends it together with the phone number passed in the starting
 * intent. The activity registers itself with ActivityManager in onCreate, and a reply whose
 * "success" is "true" makes ActivityManager remove and finish activities before a toast asks the
 * user to log in. Any other reply shows the server's "mesg", and a call that fails shows a network
 * toast.
 */
package com.example.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.analysis.MobclickAgent;

import com.example.util.ActivityManager;
import com.example.viewpager_fragment.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * 设置用户密码
 */
public class SetPsdActivity extends Activity implements View.OnClickListener {

	private Button submitBtn;
	private EditText passText;
	private EditText conpassText;
	/**
	 * Written by the background task and returned to onPostExecute; it is not reset between calls.
	 */
	private Map<String, Object> result = null;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpsd);
		submitBtn = (Button) findViewById(R.id.btn_res_submit_pass);
		submitBtn.setOnClickListener(this);
		passText = (EditText) findViewById(R.id.res_pass1);
		conpassText = (EditText) findViewById(R.id.res_pass2);
		// Requires the starting intent to carry extras with a "phone" string.
		phone = getIntent().getExtras().getString("phone");
		// Registers this screen so the ActivityManager calls after a successful save can close it.
		ActivityManager.getInstance().addActivty(this);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_res_submit_pass:
			// Checks run in order: empty password, empty confirmation, then mismatch, each ending
			// in a toast; for example "abc" and "abd" give the mismatch message and no request is
			// sent.
			if (passText.getText().toString().equals("")) {
				Toast.makeText(SetPsdActivity.this, "密码不能为空", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if (conpassText.getText().toString().equals("")) {
				Toast.makeText(SetPsdActivity.this, "确认密码不能为空",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (passText.getText().toString()
					.equals(conpassText.getText().toString())) {
				new ResUserTask().execute(0);
			} else {
				Toast.makeText(SetPsdActivity.this,
						getResources().getString(R.string.con_password_different),
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	private class ResUserTask extends AsyncTask<Integer, Integer, Map<String, Object>> {
		@SuppressWarnings("unchecked")
		@Override
		protected Map<String, Object> doInBackground(Integer... params) {
			String nameSpace = "http://tempuri.org/";
			String methodName = "saveUser";
			String end_point = "http://www.app-server.example/dllvxhapp//usersWebService.asmx";
			SoapObject object = new SoapObject(nameSpace, methodName);
			// The phone number is sent as the user code, so it becomes the login name.
			object.addProperty("userCode", phone);
			// The password is read from the field when the task runs, not when the button was
			// pressed.
			object.addProperty("password", passText.getText().toString());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(object);
			envelope.dotNet = true;
			try {
				HttpTransportSE ht = new HttpTransportSE(end_point);
				// Turns off HTTP keep-alive for the whole process before the call.
				System.setProperty("http.keepAlive", "false");

				ht.call(nameSpace + methodName, envelope);
				Object response = envelope.getResponse();
				System.out.println("返回的数据为============>" + response.toString());

				// 解析数据
				Gson gson = new Gson();
				Type type = new TypeToken<Map<String, Object>>() {
				}.getType();

				result = gson.fromJson(response.toString(), type);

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
			if (result != null) {
				System.out.println("============================" + result.toString());
				// The reply must contain "success"; it is compared with the string "true".
				if (result.get("success").equals("true")) {

					// On success ActivityManager drops and finishes its tracked activities, which
					// closes the registration flow.
					ActivityManager.getInstance().removeActivty();
					ActivityManager.getInstance().finish();
					Toast.makeText(SetPsdActivity.this, "注册成功，请登录", Toast.LENGTH_SHORT)
							.show();
				} else {
					// A failed save shows the server's own "mesg" text.
					Toast.makeText(SetPsdActivity.this, result.get("mesg").toString(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(SetPsdActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}

		}
	}
}
