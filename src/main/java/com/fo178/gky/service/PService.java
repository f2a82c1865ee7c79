package com.fo178.gky.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.fo178.gky.http.Urls;
import com.mr.mrdsp.mrdspm.data.market.CodeInfo;
import com.mr.mrdsp.mrdspm.json.JavaBean2Json;
import com.mr.mrdsp.mrdspm.json.KeyBean;
import com.mr.mrdsp.mrdspm.protocol.DataBody;
import com.mr.mrdsp.mrdspm.protocol.DataHead;
import com.mr.mrdsp.mrdspm.protocol.MarketProtocol;
import com.mr.mrdsp.mrdspm.protocol.MessageType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 实时行情服务: 经行情服务器的长连接订阅代码, 每条推送的行情以广播 "com.mr.Aser" 发出,
 * 类别为最后一次订阅的类型, extra "text" 为该行情的 json。
 * 行情服务器地址: 系统属性 "fo178.quotes"(host:port), 默认为后台服务器主机的 9090 端口。
 * 每条消息是一行 json。
 */
public class PService extends Service {
	public static final String ACTION = "com.mr.Aser";
	private static Context appContext;
	private static final ExecutorService sender = Executors.newSingleThreadExecutor();
	private static Socket socket;
	private static volatile int pushType;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}

	@Override
	public IBinder onBind(Intent intent) {
		appContext = getApplicationContext();
		return new mBinder();
	}

	public class mBinder extends Binder {
		/** 订阅这些代码的推送, 取消之前的订阅 */
		public void sendCode(String[] codes, int type) {
			pushType = type;
			MarketProtocol p = new MarketProtocol();
			p.setDataHead(new DataHead(MessageType.REQUESTTYPEMARKET[2]));
			DataBody<CodeInfo> body = new DataBody<CodeInfo>();
			body.setDataBody(new CodeInfo(codes));
			p.setDataBody(body);
			send(p);
		}

		public void StopPush() {
			MarketProtocol p = new MarketProtocol();
			p.setDataHead(new DataHead(MessageType.REQUESTTYPEMARKET[3]));
			send(p);
		}
	}

	/** 登录后的心跳 */
	public void writeHeart(String userId, String showLevel) {
		MarketProtocol p = new MarketProtocol();
		DataHead head = new DataHead(MessageType.REQUESTTYPEHEARTBEAT);
		head.setUserid(userId);
		head.setLogonSrc(showLevel);
		p.setDataHead(head);
		send(p);
	}

	private static void send(MarketProtocol p) {
		final String json = JavaBean2Json.beanToJson(p);
		if (json == null) {
			return;
		}
		sender.execute(new Runnable() {
			public void run() {
				try {
					OutputStream out = connection().getOutputStream();
					out.write((json + "\n").getBytes("UTF-8"));
					out.flush();
				} catch (IOException e) {
					Log.w("PService", "quote server: " + e);
					close();
				}
			}
		});
	}

	private static synchronized Socket connection() throws IOException {
		if (socket == null || socket.isClosed()) {
			String address = System.getProperty("fo178.quotes", Uri.parse(Urls.SERVER_IP).getHost() + ":9090");
			int colon = address.lastIndexOf(':');
			Socket s = new Socket();
			s.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), 10000);
			socket = s;
			new Thread("PService-reader") {
				public void run() {
					read(socket);
				}
			}.start();
		}
		return socket;
	}

	private static synchronized void close() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
		socket = null;
	}

	private static void read(Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				KeyBean bean = JavaBean2Json.jsonToBean(line);
				if (bean instanceof MarketProtocol && ((MarketProtocol) bean).getDataBody() != null && appContext != null) {
					Intent intent = new Intent(ACTION);
					intent.addCategory(String.valueOf(pushType));
					intent.putExtra("text", (String) ((MarketProtocol) bean).getDataBody().getDataBody());
					intent.setPackage(appContext.getPackageName());
					appContext.sendBroadcast(intent);
				}
			}
		} catch (Exception e) {
			Log.w("PService", "quote server closed: " + e);
		}
		synchronized (PService.class) {
			if (socket == s) {
				close(); // 下次订阅时重新连接
			}
		}
	}
}
