/*
 * Helpers the screens share: alert dialogs, an image loader set up on first use with placeholder
 * options, dp-to-pixel conversion, and one static Apache HttpClient built when the class loads.
 * The client uses a thread-safe connection manager so requests from several threads can share it.
 * It buffers every response body so connections go back to the pool. MsgDialog1 and dpToPx use the
 * Context given to the constructor; MsgDialog and getImageLoader take their own.
 */
package com.quanelio.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quanelio.R;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * Dialogs, image loading and the HTTP client shared by the screens.
 */
public class Utils {

	/**
	 * The client Httphelper sends every request through.
	 */
	public static HttpClient final_httpClient = createHttpClient();

	/**
	 * MsgDialog1 shows its dialog on this context, so it has to be an Activity there.
	 */
	private Context context;

	public Utils(Context context) {
		this.context = context;
	}

	private static HttpClient createHttpClient() {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// Each scheme is registered with its default port, 80 for http and 443 for https.
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		HttpParams params = new BasicHttpParams();
		// The same params configure both the connection manager and the client.
		DefaultHttpClient client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		// Httphelper never reads the body of a non-200 answer, and an unread body keeps its
		// connection taken. Reading each body here gives the connection back at once.
		client.addResponseInterceptor(new HttpResponseInterceptor() {
			@Override
			public void process(HttpResponse response, HttpContext httpContext) throws IOException {
				// Responses with no entity are left as they are. Any other body is read fully into
				// memory.
				if (response.getEntity() != null)
					response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}
		});
		return client;
	}

	/**
	 * An alert with the message and an OK button.
	 */
	public void MsgDialog(Context ctx, String title, String message) {
		// A null listener makes OK just close the dialog.
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * A confirm dialog. For type "phonecall" OK opens the dialer on the number in value.
	 */
	public void MsgDialog1(String title, String message, final String type, final String value) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The type is compared ignoring case; for any other type OK only closes
						// the dialog. The dialer opens with a tel: URI built from value.
						if (type.equalsIgnoreCase("phonecall"))
							context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value)));
					}
				})
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	public ImageLoader getImageLoader(Context ctx) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so the first caller's context sets the
		// configuration and later ctx arguments are ignored.
		if (!imageLoader.isInited())
			imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
		return imageLoader;
	}

	public DisplayImageOptions getImageOptions() {
		// Builds new options on each call. One placeholder stands for loading, an empty URI and
		// failure, and images are cached in memory.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.imgplaceholder)
				.showImageForEmptyUri(R.drawable.imgplaceholder)
				.showImageOnFail(R.drawable.imgplaceholder)
				.cacheInMemory(true)
				.build();
	}

	public int dpToPx(int dp) {
		// Scales by the screen density and rounds; e.g. 16dp at density 2.0 gives 32px, and 15dp
		// at density 1.5 gives 22.5, which rounds to 23.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}

}
