/*
 * Reads a name and password from the form, refuses empty input with a toast, and otherwise posts
 * both as form fields to the user login endpoint. A response with status 1 saves the user id and
 * closes the screen. Any other status shows the server's msg, an answer that is not the expected
 * JSON shows a generic failure toast, and a network error asks the user to check the connection.
 */
package cn.lorvaria.minecraftonlinebox.usemanager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.BaseActivity;
import cn.lorvaria.minecraftonlinebox.MainApplication;
import cn.lorvaria.minecraftonlinebox.R;
import cn.lorvaria.minecraftonlinebox.util.ToastUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in with name and password through the cookie-keeping queue, stores the returned "uid" in
 * the "minecraftonlinebox" preferences and closes.
 */
public class LoginActivity extends BaseActivity {

	private EditText edtName;
	private EditText edtPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		edtName = (EditText) findViewById(R.id.login_name);
		edtPassword = (EditText) findViewById(R.id.login_password);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.login_title);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is trimmed, so a name made only of spaces counts as empty; the password
				// is kept exactly as typed, spaces included.
				String name = edtName.getText().toString().trim();
				String password = edtPassword.getText().toString();
				if (name.equals("") || password.equals("")) {
					ToastUtils.show(LoginActivity.this, "请输入用户名和密码");
				} else {
					login(name, password);
				}
			}
		});
	}

	private void login(final String name, final String password) {
		String url = "http://api.example/index.php?m=User&a=login";
		MainApplication.queuecookies.add(new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject result = new JSONObject(response);
							// getInt throws JSONException when status is missing or not a number,
							// which lands in the catch below and shows the generic failure toast.
							if (result.getInt("status") == 1) {
								// commit writes the preference at once on the calling thread; uid
								// must be a number in the answer, else the same catch runs,
								// nothing is saved and the screen stays open.
								getSharedPreferences("minecraftonlinebox", Context.MODE_PRIVATE).edit()
										.putInt("uid", result.getInt("uid")).commit();
								ToastUtils.show(LoginActivity.this, "登录成功");
								finish();
							} else {
								ToastUtils.show(LoginActivity.this, result.getString("msg"));
							}
						} catch (JSONException e) {
							ToastUtils.show(LoginActivity.this, "登录失败");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.show(LoginActivity.this, "请检查网络是否连接正常");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", name);
				map.put("password", password);
				return map;
			}
		});
	}
}
