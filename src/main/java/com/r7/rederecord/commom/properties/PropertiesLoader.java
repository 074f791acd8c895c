/*
 * Reads key/value settings from the app's bundled "application.properties" asset once, when the
 * single shared instance is first built, and serves them by enum key. getInstance builds that
 * instance on its first call, using the given context to reach the assets; later calls return the
 * same object and ignore their context. getProperty looks up the enum constant's name as the key,
 * so each constant must be spelled exactly like its entry in the file.
 */
package com.r7.rederecord.commom.properties;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesLoader {

	// Enum para as chaves
	public static enum PropertyKey {
		ANALYTICS_PAGE_INTEGRA_VIDEO,
		ANALYTICS_PAGE_INTEGRA_CANAL,
		ANALYTICS_PAGE_HOME_CANAIS,
		ANALYTICS_PAGE_FAVORITOS,
		ANALYTICS_PAGE_MAIS_VISTOS,
		ANALYTICS_PAGE_MEUS_PROGRAMAS,
		ANALYTICS_PAGE_INTEGRA_PROGRAMA,
		ANALYTICS_PAGE_GUIA_PROGRAMACAO,
		ANALYTICS_PAGE_RCHAT,
		ANALYTICS_PAGE_RCHAT_INTEGRA,
		ANALYTICS_PAGE_MY_PROGRAMS,
		ANALYTICS_PAGE_MY_PROGRAMS_CUSTOMIZE,
		ANALYTICS_PAGE_AO_VIVO,
		IMAGE_EXP_TIME,
		CHANNEL_EXP_TIME,
		PROGRAM_EXP_TIME,
		ITENS_POR_PAGINA,
		GET_CANAIS_PATH,
		GET_PROGRAMACAO_PATH,
		GET_PROGRAMA_PATH,
		GET_VIDEOS_PATH,
		GET_VIDEOS_BY_ID_PATH,
		GET_SECOND_SCREEN_OPENED_ROOMS_PATH,
		GET_SECOND_SCREEN_MESSAGE_HISTORY_PATH,
		SECOND_SCREEN_PAGINATION_SIZE,
		FIND_VIDEOS_PATH,
		GET_MAIS_VISTOS_PATH,
		GET_VIDEO_PATH,
		PUSH_VARIANT_ID,
		PUSH_SECRET,
		PUSH_GCM_SENDER_ID,
		PUSH_UNIFIED_PUSH_URL,
		PUSH_MY_ALIAS,
		PUSH_IS_ACTIVED,
		VIDEOLOG_HIT_VIDEO_PATH,
		PUBLICIDADE_EMPTY_IMAGE_URL,
		PUBLICIDADE_LINK_URL,
		PUBLICIDADE_SPLASH_TIME,
		PUBLICIDADE_PERIODICIDADE_CHAT,
		GET_PREFERENCIAS_PROGRAMAS,
		POST_PREFERENCIAS_PROGRAMAS,
		GET_R7_USER_BY_FACEBOOK_TOKEN,
		CHAT_SOCKET_URL,
		CHAT_TERMS_URL,
		API_KEY_NAME,
		API_KEY_VALUE,
		PARSE_APP_ID,
		PARSE_CLIENT_KEY,
		GET_LIVE_PATH
	}

	private static final String TAG = "PropertiesLoader";
	private Context context;

	// Singleton
	private static PropertiesLoader instance = null;
	/**
	 * Assigned inside getProperties and again by the constructor with the same object, then only
	 * read by getProperty.
	 */
	private Properties properties = null;

	private PropertiesLoader(Context context) {
		super();
		this.context = context;
		// Carrega as configurações durante a inicialização do singleton
		properties = getProperties("application.properties");
	}

	/**
	 * Lazy singleton: only the first caller's context is used to read the asset, and every later
	 * caller shares the loaded values.
	 */
	public static PropertiesLoader getInstance(Context context) {
		if (instance == null) {
			instance = new PropertiesLoader(context);
		}
		return instance;
	}

	/**
	 * Carrega o arquivo de configuração
	 * 
	 * @param FileName
	 * @return
	 */
	private Properties getProperties(String FileName) {
		InputStream inputStream = null;
		try {
			AssetManager assetManager = context.getAssets();
			// Opens the named file from the APK assets; IO and other exceptions are logged and not
			// rethrown, so the method returns whatever the field holds at that point.
			inputStream = assetManager.open(FileName);
			properties = new Properties();
			properties.load(inputStream);

		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			// Closing in finally runs whether or not load succeeded; a failure to close is only
			// logged.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}
		return properties;
	}

	/**
	 * Recupera uma propriedade pela chave
	 * 
	 * @param propertyKey
	 * @return
	 */
	public String getProperty(PropertyKey propertyKey) {
		// Returns null when the file has no entry for this constant's name.
		String value = properties.getProperty(propertyKey.toString());
		return value;
	}

}
