/*
 * Collects stateless static helpers used across the app. They cover text cleanup and URL encoding,
 * screen size and orientation read from string resources, dp conversion, and a share chooser that
 * orders some apps first. They also cover toasts that check the fragment first, notifications,
 * connectivity checks, and access to the social-login session and banner ads. The only static
 * state is the public gson instance. getUser and isLogged reach the running application through
 * application() instead of taking a Context.
 */
package com.r7.rederecord.commom.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.advertising.AdvManager;
import com.r7.rederecord.commom.gson.DateDeserializer;
import com.r7.sociallib.login.model.R7User;
import com.r7.sociallib.login.model.Session;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordUtil {

	private static final String TAG = RecordUtil.class.getSimpleName();

	/**
	 * One Gson shared by callers; Date fields are parsed by DateDeserializer.
	 */
	public static Gson gson = new GsonBuilder()
			.registerTypeAdapter(Date.class, new DateDeserializer())
			.create();

	public static enum Orientation {
		PORTRAIT, LANDSCAPE
	}

	/**
	 * Constant names must match the screensize resource text exactly, because getScreenSize looks
	 * them up with valueOf; Orientation works the same way with its resource.
	 */
	public static enum ScreenSize {
		SMALL, NORMAL, LARGE, XLARGE
	}

	/**
	 * Builds a lowercase ASCII slug. It drops symbols other than letters, digits, accented Latin
	 * and whitespace. NFD then splits each accent from its letter, so the non-ASCII pass keeps the
	 * base letter. Finally each whitespace run becomes one underscore. Example: "Olá, Mundo!"
	 * becomes "Olá Mundo", then "Ola Mundo", then "ola_mundo". Null in gives null.
	 */
	@SuppressLint("DefaultLocale")
	public static String normalizeString(String string) {
		String result = null;

		if (string != null) {
			string = string.replaceAll(
					"[^a-zA-Z0-9à-úÀ-Úçü\\s]", "");
			String temp = Normalizer.normalize(string, Normalizer.Form.NFD);
			result = temp.trim().replaceAll(
					"[^\\p{ASCII}]", "");
			result = result.replaceAll("[^a-zA-Z0-9\\s]", "")
					.replaceAll("\\s+", " ").replaceAll(" ", "_");
			result = result.toLowerCase();
		}
		return result;
	}

	/**
	 * Null and whitespace-only text are both invalid.
	 */
	public static boolean isValid(String text) {
		return text != null && text.trim().length() > 0;
	}

	/**
	 * If the resource text is not one of the constant names, valueOf throws
	 * IllegalArgumentException.
	 */
	public static ScreenSize getScreenSize(Context context) {
		return ScreenSize.valueOf(context.getString(R.string.screensize));
	}

	public static Orientation getOrientation(Context context) {
		return Orientation.valueOf(context.getString(R.string.orientation));
	}

	/**
	 * Converts dp to pixels, rounding to nearest: 16 dp at density 1.5 gives 16*1.5+0.5 = 24.5,
	 * cast to 24.
	 */
	public static int getDp(Context context, int size) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (size * scale + 0.5f);
	}

	/**
	 * Opens a chooser over every activity that accepts plain text, with the packages matched below
	 * placed before all others. Nothing happens when no activity handles text. The chooser's
	 * result returns to the activity under request code 0.
	 */
	public static void shareLink(String shareTxt, String link, Activity activity) {

		link = (link != null && !link.trim().startsWith("http://") && !link.trim().startsWith("https://")) ? "http://" + link : link;

		String msg = shareTxt + " \n " + link;

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		PackageManager pm = activity.getPackageManager();
		List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);

		if (!resInfo.isEmpty()) {

			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			List<Intent> otherIntents = new ArrayList<Intent>();
			for (ResolveInfo resolveInfo : resInfo) {
				String packageName = resolveInfo.activityInfo.packageName.toLowerCase().trim();

				Intent targetedShareIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				targetedShareIntent.setType("text/plain");
				// Matching is by substring, so any package name containing one of these ids takes
				// this branch.
				if (packageName.contains("com.facebook.katana")
						|| packageName.contains("com.google.android.apps.plus")) {
					targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTxt);
					targetedShareIntent.putExtra(Intent.EXTRA_TEXT, msg);
					targetedShareIntents.add(targetedShareIntent);
				} else if (packageName.contains("com.twitter.android")) {
					targetedShareIntent.setData(Uri.parse(link));
					targetedShareIntents.add(targetedShareIntent);
				} else if (packageName.contains("com.whatsapp")
						|| packageName.contains("com.linkedin")) {
					targetedShareIntent.putExtra(Intent.EXTRA_TEXT, msg);
					targetedShareIntents.add(targetedShareIntent);
				} else {
					targetedShareIntent.putExtra(Intent.EXTRA_TEXT, msg);
					otherIntents.add(targetedShareIntent);
				}
				targetedShareIntent.setPackage(packageName);
			}

			targetedShareIntents.addAll(otherIntents);

			// Each resolved activity added exactly one intent, so the list is non-empty and
			// remove(0) succeeds. The first intent, a matched app when one exists, becomes the
			// chooser's main target, and the remainder are offered as initial intents.
			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), activity.getResources().getString(R.string.share));
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					targetedShareIntents.toArray(new Parcelable[] {}));
			activity.startActivityForResult(chooserIntent, 0);

		}
	}

	/**
	 * Destroys the banners a recycled ad row still holds, before the row's views are replaced.
	 */
	public static void destroyBanners(ViewGroup container) {
		// Only direct children are checked; an AdView nested inside another layout is left alone.
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			if (child instanceof AdView) {
				((AdView) child).destroy();
			}
		}
	}

	public static void longToast(Context ctx, String message) {
		Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Resolves the text through the activity, and only while the fragment is added, not detached
	 * and has an activity, since resources are read from that activity.
	 */
	public static void longToast(Fragment fragment, @StringRes int messageRes) {
		if (fragment.isAdded() && !fragment.isDetached() && fragment.getActivity() != null) {
			longToast(fragment, fragment.getActivity().getResources().getString(messageRes));
		}
	}

	public static void longToast(Fragment fragment, String message) {
		if (fragment.isAdded() && !fragment.isDetached() && fragment.getActivity() != null) {
			// Any Throwable from building or showing the toast is swallowed, so the caller never
			// sees a failure.
			try {
				Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
			} catch (Throwable ex) {}
		}
	}

	/**
	 * Posts a notification whose tap opens targetActivity, replacing any shown under the same
	 * notificationID. It expands to the full text, blinks a cyan LED (3000 ms on, 700 ms off),
	 * vibrates and plays the default notification sound. The PendingIntent uses notificationID as
	 * its request code, so each ID keeps its own intent, and FLAG_UPDATE_CURRENT refreshes an
	 * existing one.
	 */
	public static void displayNotification(Context context, String ticker, String contentTitle, String contentText, int notificationID,
			Class<? extends Activity> targetActivity) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Cria builder da notificação:
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(R.drawable.ic_send_push);
		mBuilder.setContentTitle(contentTitle);
		mBuilder.setTicker(ticker);
		mBuilder.setContentText(contentText);
		// A tap opens the target activity.
		mBuilder.setContentIntent(PendingIntent.getActivity(context, notificationID,
				new Intent(context, targetActivity), PendingIntent.FLAG_UPDATE_CURRENT));

		// Lets the expanded notification show all of contentText instead of one truncated line.
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.bigText(contentText);
		mBuilder.setStyle(bigTextStyle);

		// Pisca a cor do led para a plataforma:
		mBuilder.setLights(Color.CYAN, 3000, 700);

		long[] pattern = new long[] { 0, 2000, 1000, 2000 };
		mBuilder.setVibrate(pattern); // padrão de tempo ligado e desligado em
										// milissegundos. Ex: deixar na
										// frequencia de 2seg ligado e 1seg
										// desligado: 0, 2000, 1000, 2000

		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		mBuilder.setSound(soundUri);

		// Cria a notificação no sitema:
		notificationManager.notify(notificationID, mBuilder.build());
	}

	/**
	 * Takes the same ID that was given to displayNotification.
	 */
	public static void cancelNotification(final Context ctx, int notificationID) {
		NotificationManager nm = (NotificationManager) ctx.getSystemService(ctx.NOTIFICATION_SERVICE);
		nm.cancel(notificationID);
	}

	/**
	 * False when there is no active network at all, because getActiveNetworkInfo returned null, or
	 * when one exists but is not connected.
	 */
	public static boolean isConnected(final Context context) {
		ConnectivityManager connMgr =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected());
	}

	/**
	 * Reads the stream line by line in the platform default charset and appends the line separator
	 * after every line, even the last. For example, "a\r\nb" comes out as "a\nb\n" on Android. A
	 * null stream gives null.
	 */
	public static String fromStream(InputStream in) throws IOException {
		if (in == null) return null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder out = new StringBuilder();
		String newLine = System.getProperty("line.separator");
		String line;
		while ((line = reader.readLine()) != null) {
			out.append(line);
			out.append(newLine);
		}
		return out.toString();
	}

	public static String encodeUrl(String url) {
		String res = null;

		try {
			res = URLEncoder.encode(url, "UTF-8");
			res = res.replaceAll("%3A", ":");
			res = res.replaceAll("%2F", "/");
			res = res.replaceAll("%3D", "=");
			res = res.replaceAll("%3F", "?");
			res = res.replaceAll("%26", "&");
			// In a replaceAll replacement string, "\\\\" in source is one escaped backslash, so
			// %5C turns into a single backslash.
			res = res.replaceAll("%5C", "\\\\");
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "encodeUrl - error encoding url:  " + url, e);
		}

		return res;
	}

	/**
	 * Form-encodes one value, so "a b&c" becomes "a+b%26c". A null value, or any exception, gives
	 * null.
	 */
	public static String encodeParam(String param) {
		String res = null;

		if (param == null) {
			return null;
		}
		try {
			res = URLEncoder.encode(param, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "encodeUrl - error encoding param:  " + param, e);
		} catch (Exception e) {
			Log.e(TAG, "encodeUrl - error encoding param:  " + param, e);
		}

		return res;
	}

	/**
	 * Splits on single spaces and capitalises the first letter of each word while lowercasing the
	 * rest. It joins the words with no separator, then lowercases the very first character.
	 * Example: "HELLO big  world" splits into "HELLO", "big", "" and "world"; the empty piece is
	 * skipped, giving "HelloBigWorld" and then "helloBigWorld". An empty string returns empty.
	 */
	public static String toCamelCase(String init) {
		if (init == null) {
			return null;
		}
		final StringBuilder ret = new StringBuilder(init.length());

		for (final String word : init.split(" ")) {
			if (!word.isEmpty()) {
				ret.append(word.substring(0, 1).toUpperCase());
				ret.append(word.substring(1).toLowerCase());
			}
			if (!(ret.length() == init.length())) {
				ret.append("");
			}
		}

		if (ret.length() > 0) {
			ret.replace(0, 1, String.valueOf(Character.toLowerCase(ret.charAt(0))));
		}
		return ret.toString();
	}

	/**
	 * The user signed in through the social login, or null when nobody is. Callers pass no
	 * context, so the session is read through the running application.
	 */
	public static R7User getUser() {
		return Session.getSession(application());
	}

	/**
	 * Checks for a stored session through the same running application that getUser reads.
	 */
	public static boolean isLogged() {
		return Session.exists(application());
	}

	/**
	 * Puts the banner of DEFAULT_BANNER_ADV_KEY into the container through AdvManager, wider on
	 * large and xlarge screens, as RedeRecordAppCompatActivity does.
	 */
	public static void loadAdvertisement(Activity activity, LinearLayout advContainer) {
		ScreenSize screenSize = getScreenSize(activity);
		// Large and xlarge screens get FULL_BANNER; the other sizes get the standard BANNER.
		AdSize adSize = ScreenSize.LARGE.equals(screenSize) || ScreenSize.XLARGE.equals(screenSize)
				? AdSize.FULL_BANNER : AdSize.BANNER;
		AdvManager.getInstance().loadAdvertisement(activity, advContainer,
				activity.getString(R.string.DEFAULT_BANNER_ADV_KEY), adSize);
	}

	/**
	 * Calls the framework's ActivityThread.currentApplication by reflection, so no Context has to
	 * be passed in. Any reflection failure is rethrown as IllegalStateException.
	 */
	private static Context application() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException("no running application", e);
		}
	}
}
