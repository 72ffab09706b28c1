/*
 * Wires the console screen to the static ServerUtils. The send button writes the typed line as a
 * command and clears the field. The stop button asks the server to stop. onCreate starts the
 * server unless one is already running. Console lines and the exit code come back on the main
 * thread through an OutputListener. appendLine adds them to the console and keeps the view
 * scrolled to the end.
 */
package cn.lorvaria.minecraftonlinebox;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.Service.ServerUtils;

import java.io.File;
import java.io.IOException;

/**
 * Console of the local PocketMine server: runs the installed php with the phar at
 * MainActivityContact.Address in MainActivityContact.Address_gen, shows what it prints, sends
 * typed commands and stops it.
 */
public class MainContactActivity extends BaseActivity {

	private TextView tvConsole;
	private ScrollView scrollConsole;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_contact);
		tvConsole = (TextView) findViewById(R.id.main_contact_console);
		scrollConsole = (ScrollView) findViewById(R.id.main_contact_scroll);
		final EditText edtCommand = (EditText) findViewById(R.id.main_contact_command);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.main_contact_title);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.main_contact_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ServerUtils.writeCommand(edtCommand.getText().toString());
				edtCommand.setText("");
			}
		});
		findViewById(R.id.main_contact_stop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ServerUtils.stopServer();
			}
		});
		// Must come before runServer, which builds the php path from this context's files folder.
		ServerUtils.setContext(this);
		// A second server is never started; when one is already running, this screen only notes
		// that fact.
		if (ServerUtils.isRunning()) {
			appendLine("服务器已在运行");
			return;
		}
		try {
			ServerUtils.runServer(new File(MainActivityContact.Address), new File(MainActivityContact.Address_gen),
					new ServerUtils.OutputListener() {
						@Override
						public void onOutput(String line) {
							appendLine(line);
						}

						@Override
						public void onExit(int code) {
							appendLine("服务器已停止 (" + code + ")");
						}
					});
		} catch (IOException e) {
			// If the process cannot be started, for example because the php file or the working
			// folder is missing, the exception's message is shown in the console instead.
			appendLine("服务器启动失败：" + e.getMessage());
		}
	}

	private void appendLine(String line) {
		tvConsole.append(line + "\n");
		// The scroll is posted so it runs after the appended text has been laid out. Scrolling at
		// once would stop short of the new line.
		scrollConsole.post(new Runnable() {
			@Override
			public void run() {
				scrollConsole.fullScroll(View.FOCUS_DOWN);
			}
		});
	}
}
