/*
 * Submits a game-server listing from a nine-field form to a contribution endpoint. The commit
 * button validates the fields in a fixed order and then posts them as form parameters through the
 * shared Volley queue. The button is disabled while a submission is in progress. It is re-enabled
 * on a validation error, a server-reported failure, unparseable JSON or a network error; after a
 * success it stays disabled with new text. Network errors reach the UI through a MessageHandler
 * bound to the main looper. The tutorial link opens a fixed article in NewsDetailActivity.
 */
package cn.lorvaria.minecraftonlinebox;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.util.MessageHandler;
import cn.lorvaria.minecraftonlinebox.util.ToastUtils;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投稿（上传服务器）
 */
public class ContributionsActivity extends BaseActivity {
	
	private ImageView iv_back;
	/**
	 * Tutorial link that opens the fixed contribution article.
	 */
	private TextView tv_jiaocheng;
	private EditText edt_service_name,edt_service_id,edt_service_port,edt_service_version,edt_service_type,edt_service_surpport,edt_service_qq,edt_service_master,edt_service_intro;
	private Button btn_commit;
	
	private RequestQueue mQueue;
	
	private ProgressDialog progressDialog;
	/**
	 * Bound to the main looper; the error listener sends it a HandlerMission as message.obj to run
	 * the toast, the dismiss and the re-enable.
	 */
	private Handler messageHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contributions);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		findView();
		setOnClick();
	}

	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_jiaocheng = (TextView) findViewById(R.id.tv_jiaocheng);
		edt_service_name = (EditText) findViewById(R.id.edt_service_name);
		edt_service_id = (EditText) findViewById(R.id.edt_service_id);
		edt_service_port = (EditText) findViewById(R.id.edt_service_port);
		edt_service_version = (EditText) findViewById(R.id.edt_service_version);
		edt_service_type = (EditText) findViewById(R.id.edt_service_type);
		edt_service_surpport = (EditText) findViewById(R.id.edt_service_surpport);
		edt_service_qq = (EditText) findViewById(R.id.edt_service_qq);
		edt_service_master = (EditText) findViewById(R.id.edt_service_master);
		edt_service_intro = (EditText) findViewById(R.id.edt_service_intro);
		btn_commit = (Button) findViewById(R.id.btn_commit);
	}

	private void setOnClick() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		
		tv_jiaocheng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContributionsActivity.this,NewsDetailActivity.class);
				Bundle bundle  = new Bundle();
				// The article is fixed by these extras: its id, its image and its title.
				bundle.putString("aid", "1274607");
				bundle.putString("litpic", "http://img.example/2015/06/27/91-15062G215000.jpg");
				bundle.putString("title", "玩家投稿");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		btn_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabled first to block a second submission; each failing path below re-enables
				// it.
				btn_commit.setEnabled(false);
				String name = edt_service_name.getText().toString().trim();
				String ip = edt_service_id.getText().toString().trim();
				String port = edt_service_port.getText().toString().trim();
				String version = edt_service_version.getText().toString().trim();
				String type = edt_service_type.getText().toString().trim();
				String support = edt_service_surpport.getText().toString().trim();
				String qq = edt_service_qq.getText().toString().trim();
				String serviceQQ = edt_service_master.getText().toString().trim();
				String description = edt_service_intro.getText().toString().trim();
				// Checks run in order: name, name length of at most 20, ip, port, version, type,
				// support, description, and description length of at most 40. The first failure
				// stops the check, so a 21-character name is reported before an empty port. The qq
				// and serviceQQ fields are optional.
				if(name.equals("")){
					ToastUtils.show(ContributionsActivity.this, "请填写服务器名称！");
					btn_commit.setEnabled(true);
				}else if(name.length()>20){
					ToastUtils.show(ContributionsActivity.this, "名称不能超过20字数限制！");
					btn_commit.setEnabled(true);
				}else if(ip.equals("")){
					ToastUtils.show(ContributionsActivity.this, "请填写服务器ID或域名！");
					btn_commit.setEnabled(true);
				}else if(port.equals("")){
					ToastUtils.show(ContributionsActivity.this, "请填写服务器端口！");
					btn_commit.setEnabled(true);
				}else if(version.equals("")){
					ToastUtils.show(ContributionsActivity.this, "请填写服务器版本！");
					btn_commit.setEnabled(true);
				}else if(type.equals("")){
					ToastUtils.show(ContributionsActivity.this, "请填写服务器类型！");
					btn_commit.setEnabled(true);
				}else if(support.equals("")){
					ToastUtils.show(ContributionsActivity.this,"请填写服务器支持人数！");
					btn_commit.setEnabled(true);
				}else if(description.equals("")){
					ToastUtils.show(ContributionsActivity.this, "请填写服务器简介！");
					btn_commit.setEnabled(true);
				}else if(description.length()>40){
					ToastUtils.show(ContributionsActivity.this, "简介不能超过40字数限制！");
					btn_commit.setEnabled(true);
				}else{
					InputMethodManager   imm   =   (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					// Toggling with HIDE_NOT_ALWAYS closes the keyboard that is open while the
					// user types.
					imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);   
					// Not indeterminate and cancelable, so the user can close it with back while
					// the request continues.
					progressDialog = ProgressDialog.show(ContributionsActivity.this, "提示", "正在提交，请稍等...",false,true);
					commitData(name,ip,port,version,type,support,qq,serviceQQ,description);
				}
			}
		});
		
	}
	
	/**
	 * Builds a POST whose form body comes from getParams, so the final parameters are captured
	 * when the request is built.
	 */
	private void commitData(final String name,final String ip,final String port,final String version,final String type,final String support,final String qq,final String serviceqq,final String des){
		String httpurl = "http://api.example/index.php?m=contribute&a=service";
		StringRequest stringRequest = new StringRequest(Request.Method.POST,httpurl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Dismissed before parsing, so the dialog closes even on malformed JSON,
						// which is reported as a failure and lets the user submit again.
						progressDialog.dismiss();
						try {
							JSONObject result = new JSONObject(response);
							int status = result.getInt("status");
							String msg = result.getString("msg");
							// Status 1 means accepted; the button keeps its disabled state and
							// shows a success label. Any other status shows the server's msg
							// followed by a failure suffix.
							if(status==1){
								ToastUtils.show(ContributionsActivity.this, "提交成功！");
								btn_commit.setText("提交成功");
							}else{
								ToastUtils.show(ContributionsActivity.this, msg+",提交失败！");
								btn_commit.setEnabled(true);
							}
						} catch (JSONException e) {
							ToastUtils.show(ContributionsActivity.this, "提交失败！");
							btn_commit.setEnabled(true);
						}
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The UI work is wrapped in a HandlerMission and sent to the main-looper
						// handler, not run directly in the listener.
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								ToastUtils.show(ContributionsActivity.this, "请检查网络是否连接正常");
								progressDialog.dismiss();
								btn_commit.setEnabled(true);
							}
						};
						messageHandler.sendMessage(message);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Empty strings are sent for the optional qq and serviceQQ fields.
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", name);
				map.put("ip", ip);
				map.put("port", port);
				map.put("version", version);
				map.put("type", type);
				map.put("support", support);
				map.put("qq", qq);
				map.put("serviceQQ", serviceqq);
				map.put("description", des);
				return map;
			};
		};
		// Sent once, since each submission adds a server.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(7500, 0, 1.0f));
		mQueue.add(stringRequest);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page and session tracking here are paired with the start calls in onResume.
		MobclickAgent.onPageEnd("ContributionsActivity");
		MobclickAgent.onPause(this);
		StatService.onPause(this); // 统计时长

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ContributionsActivity");
		MobclickAgent.onResume(this);
		StatService.onResume(this); // 统计时长
	}
	
	
	private boolean isIp(String IP) {// 判断是否是一个IP
		boolean b = false;
		IP = trimStr(IP);
		if (IP.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
			String s[] = IP.split("\\.");
			if (Integer.parseInt(s[0]) < 255)
				if (Integer.parseInt(s[1]) < 255)
					if (Integer.parseInt(s[2]) < 255)
						if (Integer.parseInt(s[3]) < 255)
							b = true;
		}
		return b;
	}

	private String trimStr(String IP) {
		while (IP.startsWith(" ")) {
			IP = IP.substring(1, IP.length()).trim();
		}
		while (IP.endsWith(" ")) {
			IP = IP.substring(0, IP.length() - 1).trim();
		}
		return IP;
	}

}
