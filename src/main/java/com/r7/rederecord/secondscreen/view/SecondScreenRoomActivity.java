/*
 * Runs a chat room screen: a ListView of messages backed by SecondScreenRoomMessagesAdapter, and a
 * SecondScreenRoomController that handles clicks and the room connection. The connection is opened
 * in onCreate, paused in onPause and reconnected in onResume. Each public Handler field checks the
 * payload type in msg.obj and forwards it to the matching controller method on the main thread.
 * Older pages use one placeholder row at position 0, which is re-inserted when a loaded page
 * reports more messages and is followed by a scroll that keeps the reading position.
 */
package com.r7.rederecord.secondscreen.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.properties.PropertiesLoader;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.secondscreen.controller.SecondScreenRoomController;
import com.r7.rederecord.secondscreen.model.entity.EventType;
import com.r7.rederecord.secondscreen.model.entity.MessageBlackListResponseEntity;
import com.r7.rederecord.secondscreen.model.entity.MessageFloodResponseEntity;
import com.r7.rederecord.secondscreen.model.entity.MessageHistoryEntity;
import com.r7.rederecord.secondscreen.model.entity.MessagePaginationEntity;
import com.r7.rederecord.secondscreen.model.entity.MessageResponseEntity;
import com.r7.rederecord.secondscreen.model.entity.MessageSuccessResponseEntity;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * The lint check is silenced for the anonymous Handler subclasses below, which keep an implicit
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class SecondScreenRoomActivity extends ActionBarActivity {

	private static final String TAG = SecondScreenRoomActivity.class.getSimpleName();

	private ListView messagesList;
	private FrameLayout chatContainer;
	private SecondScreenRoomMessagesAdapter messageAdapter;
	private SecondScreenRoomController controller;
	/**
	 * A single placeholder instance, inserted at position 0 by both pagination handlers.
	 */
	private MessageResponseEntity loadPreviousMessage = new MessageResponseEntity(EventType.PREVIOUS_PAGE_LOADER);
	
	/**
	 * Page size read from the properties, used only to work out the scroll position after an older
	 * page is loaded.
	 */
	private int historyPaginationSize;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.second_screen_activity);
		
		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		String roomName = getIntent().getExtras().getString("programNameParam");
		getSupportActionBar().setTitle(getResources().getString(R.string.sala_chat) + " " + roomName);
		
		String pagSize = PropertiesLoader.getInstance( this ).getProperty( PropertiesLoader.PropertyKey.SECOND_SCREEN_PAGINATION_SIZE);
		// A non-numeric property makes parseInt throw NumberFormatException, and onCreate fails.
		historyPaginationSize = java.lang.Integer.parseInt( pagSize );
		
		progressBar = (ProgressBar) findViewById(R.id.secondscreen_progressbar);
		chatContainer = (FrameLayout) findViewById(R.id.chat_container);
		
		messagesList = (ListView) findViewById(R.id.lista_msgs);
		
		messageAdapter = new SecondScreenRoomMessagesAdapter(this, new ArrayList<MessageResponseEntity>(), roomName);
		messagesList.setAdapter(messageAdapter);
		// The controller gets the same list and adapter that the handlers below change, so both
		// sides work on one data set.
		controller = SecondScreenRoomController.newInstance(this, messagesList, messageAdapter);
		
		messagesList.setOnItemClickListener( controller );
		
		TextView sendButton = (TextView) findViewById(R.id.btn_enviar);
		sendButton.setOnClickListener( controller );
		
		TextView chatNotificationButton = (TextView) findViewById(R.id.chat_notification_close);
		chatNotificationButton.setOnClickListener( controller );
		
		LinearLayout btnGoToBottomChat = (LinearLayout) findViewById(R.id.new_messages_button);
		btnGoToBottomChat.setOnClickListener( controller );
		
		// Called after all listeners are set, so the controller is fully wired before the
		// connection starts.
		controller.initSecondScreenConnection();
		
		RecordUtil.hitAnalyticsTools(
				this, 
				PropertiesLoader.getInstance( this ).getProperty( PropertiesLoader.PropertyKey.ANALYTICS_PAGE_RCHAT_INTEGRA ), 
				null, null, null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed;
		switch (item.getItemId()) {
		case android.R.id.home:
			try {
				// Any exception from up-navigation is ignored, and finish runs either way.
				NavUtils.navigateUpTo(this, null);
			} catch (Exception e) {
			}
			finish();
			consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}
		return consumed;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// onResume also runs straight after onCreate, so on first start this follows
			// initSecondScreenConnection. A MalformedURLException is only logged.
			controller.tryReconect();
		} catch (MalformedURLException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	@Override
	protected void onPause() {
		controller.pauseSecondScreenConnection();
		super.onPause();
	}

	
	/**
	 * Only this handler hides the progress bar and shows the chat container, so the chat appears
	 * once a history payload arrives.
	 */
	public final Handler historyHandler = new Handler() {

		public void handleMessage(Message msg) {
			// Messages whose obj is not a MessageHistoryEntity are ignored, as the typed checks in
			// the handlers below do for their own payloads.
			if (msg.obj != null && msg.obj instanceof MessageHistoryEntity) {
				MessageHistoryEntity history = (MessageHistoryEntity) msg.obj;
				controller.hideAlertBox();
				controller.processHistory(history.getMessages());
				progressBar.setVisibility(View.GONE);
				chatContainer.setVisibility(View.VISIBLE);
			}
		};
	};

	public final Handler filteredHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null && msg.obj instanceof MessageFloodResponseEntity) {
				controller.processFiltered((MessageFloodResponseEntity) msg.obj);
			}
		}
	};

	public final Handler successHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null && msg.obj instanceof MessageSuccessResponseEntity) {
				controller.processSuccess((MessageSuccessResponseEntity) msg.obj);
			}
		}
	};

	public final Handler censuredHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null && msg.obj instanceof MessageBlackListResponseEntity) {
				if ((msg.obj != null) && (msg.obj instanceof MessageBlackListResponseEntity)) {
					MessageBlackListResponseEntity response = (MessageBlackListResponseEntity) msg.obj;
					controller.processCensured(response);
				}
			}
		}
	};

	public final Handler approveHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if ((msg.obj != null) && (msg.obj instanceof MessageResponseEntity)) {
				MessageResponseEntity response = (MessageResponseEntity) msg.obj;
				controller.processApprove(response);
			}
		}
	};

	public final Handler talkHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if ((msg.obj != null) && (msg.obj instanceof MessageResponseEntity)) {
				MessageResponseEntity response = (MessageResponseEntity) msg.obj;
				controller.processTalk(response);
			}
		}
	};

	public final Handler advertisementHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if ((msg.obj != null) && (msg.obj instanceof MessageResponseEntity)) {
				MessageResponseEntity response = (MessageResponseEntity) msg.obj;
				controller.processAdvertisement(response);
			}
		}
	};

	public final Handler removeOrReproveHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if ((msg.obj != null) && (msg.obj instanceof MessageResponseEntity)) {
				MessageResponseEntity response = (MessageResponseEntity) msg.obj;
				controller.processRemoveOrReprove(response);
			}
		}
	};

	/**
	 * Acts on every message, whatever its payload.
	 */
	public final Handler shutdownHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			controller.processShutdown();
		}
	};

	public final Handler alertHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if ((msg.obj != null) && (msg.obj instanceof MessageResponseEntity)) {
				MessageResponseEntity response = (MessageResponseEntity) msg.obj;
				controller.processAlert(response);
			}
		}
	};

	public final Handler moderatedHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if ((msg.obj != null) && (msg.obj instanceof MessageResponseEntity)) {
				MessageResponseEntity response = (MessageResponseEntity) msg.obj;
				controller.processModerated(response);
			}
		}
	};

	/**
	 * Senders must put a Map.Entry whose value is the error response into msg.obj. Only the value
	 * reaches the controller; the key is not read.
	 */
	public final Handler errorHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, MessageResponseEntity> entry = (Map.Entry<String, MessageResponseEntity>) msg.obj;
				controller.processError( entry.getValue() );
			}
		}
	};
	
	/**
	 * Like the shutdown handler, this acts on every message, whatever its payload.
	 */
	public final Handler disconnectHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			controller.processDisconnect();
		}
	};
	
	public final Handler addLoadPreviousPageButtonHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Inserts the placeholder at the top, then selects the last row; getCount already
			// includes the placeholder.
			messageAdapter.insert(loadPreviousMessage, 0);
			messagesList.setSelection(messageAdapter.getCount() - 1);
			messageAdapter.notifyDataSetChanged();
			
		};
	};

	/**
	 * Only delegates to the controller.
	 */
	public void loadPreviousPage() {
		controller.loadPreviousPage();
	}
	
	public final Handler loadPreviousPageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
			if( msg != null && msg.obj != null && msg.obj instanceof MessagePaginationEntity) {
				
				MessagePaginationEntity pagination = (MessagePaginationEntity) msg.obj;
				
				// Reverses the entity's own list in place, so the controller gets the messages in
				// the opposite order to how they arrived.
				Collections.reverse(pagination.getMessages());
				
				controller.processPreviousMessages( pagination.getMessages() );
				
				int lastPositionAdder = 0;
				
				// The placeholder comes back only when the page reports a positive total; with a
				// total of 0 no load-more row is shown.
				if (pagination != null && pagination.getTotal() > 0) {
					messageAdapter.insert(loadPreviousMessage, 0);
					messageAdapter.notifyDataSetChanged();
					lastPositionAdder++;
				}
				
				// Example: with a page size of 20 and the placeholder inserted, selection goes to
				// position 20; without it, to 19.
				messagesList.setSelection(historyPaginationSize - 1 + lastPositionAdder );
				
			}
		};
	};
	
	@Override
	public void onBackPressed() {
		// Back only finishes this activity; the super implementation is not called.
		finish();
	};
	
}
