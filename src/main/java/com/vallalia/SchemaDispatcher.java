package com.vallalia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.vallalia.constants.QunarAppConstants;
import com.vallalia.pay.schema.SchemaDealerPay;
import com.vallalia.utils.IBaseActFrag;
import com.vallalia.utils.IntentUtils;
import com.vallalia.utils.MainConstants;
import com.vallalia.utils.MainVariables;
import com.vallalia.utils.QLog;
import com.vallalia.utils.UELogUtils;
import com.vallalia.pay.utils.Base64Codec;
import com.vallalia.utils.uc.UCUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import qunar.legoOld.utils.Goblin;

/**
 * 调度器
 * 
 * 目前处理web、home和pay的schema
 * 
 */
public class SchemaDispatcher {
	
	public static final String TAG = SchemaDispatcher.class.getSimpleName();
	
	IBaseActFrag context;
	
	public static interface ISchemaDealer {
		/**
		 * Key under which dispatchRequest stores the complete incoming URI string.
		 */
		public static final String __ORIGIN_URI = "__origin_uri";
		public void deal(String method, final Map<String, String> args);
	}
	
	public static class SchemaDealerWeb implements ISchemaDealer {
		
		private final IBaseActFrag context;
		
		public SchemaDealerWeb(IBaseActFrag context) {
			this.context = context;
		}

		@Override
		public void deal(String method, Map<String, String> args) {
			// Only the "url" method, in any letter case, does anything; other methods are ignored.
			if ( "url".equalsIgnoreCase(method) ) {
				
				String url = args.get("url");
				String query = args.get("query");
				
				if (args.containsKey("query")) {
					query = args.get("query");
				}
				// A non-numeric browserType or method throws NumberFormatException, which reaches
				// the catch in dispatchRequest.
				int browserType = args.containsKey("browserType") ? Integer.parseInt(args.get("browserType") ) : 0;
				int requestMethod = args.containsKey("method") ? Integer.parseInt(args.get("method") ) : 0;
				
				Uri uri = null;
				// A null or unparsable url leaves uri null, and then nothing is opened.
				try{ 
					uri = Uri.parse(url); 
				}catch(Exception e){}
				
				if (uri != null) {
					String host = uri.getHost();
					// The host must be vallalia.com itself or end in ".vallalia.com";
					// m.vallalia.com passes, but xvallalia.com does not, because the dot is
					// required.
					if(host != null && ("vallalia.com".equals(host) || host.endsWith(".vallalia.com"))){
						String fullUrl = args.containsKey("url") ? appendToUrl(url) : url;
						context.qOpenWebView(fullUrl, query, browserType, requestMethod != 0);
					}else{
						try {
							// The link is started only as a browsable intent. Clearing the
							// component and selector leaves resolution to action and data, and the
							// two URI-grant flags are removed. Any failure is ignored.
							Intent parseUri = Intent.parseUri(url, 0);
							parseUri.addCategory(Intent.CATEGORY_BROWSABLE);
							parseUri.setComponent(null);
							parseUri.setSelector(null);
							parseUri.setFlags(parseUri.getFlags()
									& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
							context.qStartActivity(parseUri);
						} catch (Exception e) { }
					}
				}
			}
		}
		
		/**
		 * Joins guid, UID, sid and username with "&&", passes the bytes through Goblin.eg and
		 * Base64, and prefixes "*" to form uparam.
		 */
		private String appendToUrl( String src ){
			
			//追加uparam字段
			StringBuilder sb = new StringBuilder();

			sb	.append("gid=")
				.append(MainVariables.getInstance().guid)
				.append("&&uid=")
				.append(QunarAppConstants.UID)
				.append("&&sid=")
				.append(MainVariables.getInstance().sid)
				.append("&&qname=")
				.append(UCUtils.getInstance().getUsername())
				.append("&&b7d");

			String param = "*" + Base64Codec.encode(Goblin.eg(sb.toString().getBytes()));

			if( src.indexOf("?") > 0 ){

				return src + "&pid=" + QunarAppConstants.COMMON_DIP + "&uparam=" + param;

			}else{

				return src + "?pid=" + QunarAppConstants.COMMON_DIP + "&uparam=" + param;

			}
		}
	}
		
	
	public static class SchemaDealerHome implements ISchemaDealer {
		
		private final IBaseActFrag context;
		public SchemaDealerHome(IBaseActFrag context) {
			this.context = context;
		}

		@Override
		public void deal(String method, Map<String, String> args) {
			
			// Each line replaces intentTo only when its name matches, ignoring case. A null or
			// unknown module, or "main", leaves HOME.
			String module = args.get("module");
			MainConstants.INTENT_TO intentTo = MainConstants.INTENT_TO.HOME; 
			         intentTo = "main".equalsIgnoreCase(module)      ? MainConstants.INTENT_TO.HOME            : intentTo;
			         intentTo = "order".equalsIgnoreCase(module)     ? MainConstants.INTENT_TO.ORDER           : intentTo;
			         intentTo = "favor".equalsIgnoreCase(module)     ? MainConstants.INTENT_TO.FAVOR           : intentTo;
			         intentTo = "usercenter".equalsIgnoreCase(module)? MainConstants.INTENT_TO.USER_CENTER     : intentTo;
			         intentTo = "message".equalsIgnoreCase(module)   ? MainConstants.INTENT_TO.MESSAGE_BOX    : intentTo;
			         intentTo = "voice".equalsIgnoreCase(module)     ? MainConstants.INTENT_TO.VOICE           : intentTo;
			Bundle b = new Bundle();
			    b.putSerializable("intent_to", intentTo);

		}
		
	}
	
	/**
	 * Maps a URI authority to a handler class, for example "web" to SchemaDealerWeb. The map is
	 * public and static, so all dispatchers share it.
	 */
	public static HashMap<String, Class<? extends ISchemaDealer>> sds = new HashMap<String, Class<? extends ISchemaDealer>>();
	static {
		sds.put("web", SchemaDealerWeb.class);
		sds.put("home", SchemaDealerHome.class);
		sds.put("pay", SchemaDealerPay.class);
	}
	
	public SchemaDispatcher(IBaseActFrag context) {
		this.context = context;
	}
	
	public void dispatchRequest(Uri data) {
		
		if (data != null) {

			UELogUtils.UElog(SchemaDispatcher.class.getSimpleName(), data.toString());
			QLog.d(data.toString());

			if ("qunaraphone".equals(data.getScheme())) {

				String target = data.getEncodedAuthority(); //分发模块
				Map<String, String> args = IntentUtils.splitParams1(data);

				// Added after the query parameters, so it replaces any parameter of the same name.
				args.put(ISchemaDealer.__ORIGIN_URI, data.toString());

				String method = data.getLastPathSegment(); //分发方法
				
				try {				
					// An unknown target gives a null class, and the NullPointerException is caught
					// and logged like a missing constructor or an error inside the handler.
					Class<? extends ISchemaDealer> clazz = sds.get(target);
					Constructor<? extends ISchemaDealer> declaredConstructor = clazz
							   .getConstructor(IBaseActFrag.class);
					ISchemaDealer dealer = declaredConstructor.newInstance(context);
					dealer.deal(method, args);
				} catch (Throwable e) {
					QLog.e(e);
				}

			}
		}
	}
}
