/*
 * Chat room screen. onCreate binds views, reads the room name, builds an empty message adapter and
 * an RChatRoomController, then starts the second-screen connection. Chat events reach the activity
 * as Messages on the public handler, whose what codes are the constants declared here.
 * CustomHandler dispatches each code to one method, which checks the payload type and passes it to
 * a matching controller process method. onResume asks the controller to reconnect and onPause
 * pauses the connection.
 */
package com.r7.rederecord.rchat.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.view.RedeRecordAppCompatActivity;
import com.r7.rederecord.rchat.controller.RChatRoomController;
import com.r7.rederecord.rchat.model.entity.EventType;
import com.r7.rederecord.rchat.model.entity.MessageBlackListResponseEntity;
import com.r7.rederecord.rchat.model.entity.MessageFloodResponseEntity;
import com.r7.rederecord.rchat.model.entity.MessageHistoryEntity;
import com.r7.rederecord.rchat.model.entity.MessagePaginationEntity;
import com.r7.rederecord.rchat.model.entity.MessageResponseEntity;
import com.r7.rederecord.rchat.model.entity.MessageSuccessResponseEntity;
import com.rey.material.widget.ProgressView;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class RChatRoomActivity extends RedeRecordAppCompatActivity {

	/**
	 * Each code selects exactly one case in CustomHandler.handleMessage; a code outside 1 to 15 is
	 * ignored.
	 */
	public final static int HISTORY_MESSAGE = 1;
	public final static int FILTERED_MESSAGE = 2;
	public final static int SUCCESS_MESSAGE = 3;
	public final static int CENSURED_MESSAGE = 4;
	public final static int APPROVE_MESSAGE = 5;
	public final static int TALK_MESSAGE = 6;
	public final static int ADVERTISEMENT_MESSAGE = 7;
	public final static int REMOVE_OR_REPROVE_MESSAGE = 8;
	public final static int SHUTDOWN_MESSAGE = 9;
	public final static int ALERT_MESSAGE = 10;
	public final static int MODERATED_MESSAGE = 11;
	public final static int ERROR_MESSAGE = 12;
	public final static int DISCONNECT_MESSAGE = 13;
	public final static int ADD_LOAD_PREVIOUS_PAGE_MESSAGE = 14;
	public final static int LOAD_PREVIOUS_PAGE_MESSAGE = 15;

	private static final String TAG = RChatRoomActivity.class.getSimpleName();

	@Bind(R.id.toolbar)
	Toolbar toolbar;
	@Bind(R.id.message_list)
	ListView messagesList;
	@Bind(R.id.progressbar)
	ProgressView progressBar;
	@Bind(R.id.send_message_container)
	LinearLayout sendMessageContainer;

	/**
	 * The handler is created together with the activity, so it is bound to the looper of the
	 * constructing thread. Messages sent to it run on that thread.
	 */
	public final Handler handler = new CustomHandler();
	private RChatRoomController controller;
	private String roomName;
	private RChatRoomMessagesAdapter messageAdapter;
	/**
	 * One placeholder row of type PREVIOUS_PAGE_LOADER is reused each time the "load previous"
	 * entry is inserted at the top of the list.
	 */
	private MessageResponseEntity loadPreviousMessage = new MessageResponseEntity(EventType.PREVIOUS_PAGE_LOADER);
	/**
	 * The page size read here is also used to position the list after an older page is prepended.
	 */
	private int historyPaginationSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rchat_room_activity);
		ButterKnife.bind(this);

		// This must run before the adapter is built, because it sets roomName, which the adapter
		// receives.
		this.setupToolBar();

		historyPaginationSize = getResources().getInteger(R.integer.RCHAT_PAGINATION_SIZE);

		messageAdapter = new RChatRoomMessagesAdapter(this, new ArrayList<MessageResponseEntity>(), this.roomName);

		messagesList.setAdapter(messageAdapter);

		// The controller gets the list and adapter to update, and it also serves as the list's
		// item click listener.
		controller = RChatRoomController.newInstance(this, messagesList, messageAdapter);
		messagesList.setOnItemClickListener(this.controller);

		// The connection starts only after the adapter and click listener are in place, so early
		// events have somewhere to go.
		this.controller.initSecondScreenConnection();
	}

	@OnClick(R.id.send_button)
	public void sendMessage() {
		this.controller.sendMessage();
	}

	@OnClick(R.id.chat_notification_close)
	public void closeNotification() {
		this.controller.closeNotification();
	}

	@OnClick(R.id.new_messages_button)
	public void showNewMessages() {
		this.controller.showNewMessages();
	}

	private void setupToolBar() {
		// The room name comes from the "programNameParam" extra, so the launching intent must
		// carry extras.
		this.roomName = getIntent().getExtras().getString("programNameParam");
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			this.setTitle(getResources().getString(R.string.sala_chat) + " " + roomName);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			try {
				// Any exception from navigateUpTo is swallowed, and the room is finished with the
				// slide animation either way.
				NavUtils.navigateUpTo(this, null);
			} catch (Exception e) {
			}
			this.finishRoom();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	private void finishRoom() {
		finish();
		overridePendingTransition(R.anim.enter_from_left_to_focus, R.anim.exit_from_focus_to_right);
	}

	@Override
	public Map<MetricParam, String> getMetricParameters() {
		Map<MetricParam, String> result = new HashMap<>();
		// Spaces become hyphens one for one. For example, " Programa X " trims to "Programa X",
		// giving "Programa-X" and a page name of "Programa-X:rchat". Two consecutive spaces become
		// "--".
		String nameCompressed = roomName.trim().replaceAll(" ", "-") + ":rchat";
		result.put(MetricParam.PAGE_NAME, nameCompressed);
		result.put(MetricParam.CONTENT_TYPE, "chat");
		result.put(MetricParam.SUB_SESSION_1, roomName.trim().replaceAll(" ", "-"));
		result.put(MetricParam.SUB_SESSION_2, nameCompressed);
		return result;
	}

	@Override
	public String getSectionId() {
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// This also runs on the first resume right after onCreate. A MalformedURLException is
			// only logged, and the screen stays open.
			controller.tryReconect();
		} catch (MalformedURLException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	@Override
	protected void onPause() {
		// The connection is paused before the superclass pause runs.
		this.controller.pauseSecondScreenConnection();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		this.finishRoom();
	}

	/**
	 * Public entry that asks the controller for an earlier page; the private overload taking a
	 * Message handles a page once it has loaded.
	 */
	public void loadPreviousPage() {
		this.controller.loadPreviousPage();
	}

	public void history(Message msg) {
		// Only a MessageHistoryEntity payload hides the progress bar and shows the input area; any
		// other payload leaves the spinner visible.
		if (msg.obj instanceof MessageHistoryEntity) {
			MessageHistoryEntity history = (MessageHistoryEntity) msg.obj;
			controller.closeNotification();
			controller.processHistory(history.getMessages());
			progressBar.setVisibility(View.GONE);
			sendMessageContainer.setVisibility(View.VISIBLE);
		}
	}

	private void filtered(Message msg) {
		if (msg.obj instanceof MessageFloodResponseEntity) {
			controller.processFiltered((MessageFloodResponseEntity) msg.obj);
		}
	}

	private void success(Message msg) {
		if (msg.obj instanceof MessageSuccessResponseEntity) {
			controller.processSuccess((MessageSuccessResponseEntity) msg.obj);
		}
	}

	private void censured(Message msg) {

		// instanceof is false for null, so only a MessageBlackListResponseEntity payload reaches
		// processCensured.
		if (msg.obj instanceof MessageBlackListResponseEntity && (msg.obj != null)) {
			if (msg.obj instanceof MessageBlackListResponseEntity) {
				MessageBlackListResponseEntity response = (MessageBlackListResponseEntity) msg.obj;
				controller.processCensured(response);
			}
		}
	}

	/**
	 * approve, talk, advertisement, alert and moderated share one pattern: a MessageResponseEntity
	 * payload is passed on, and any other payload is dropped silently.
	 */
	private void approve(Message msg) {
		if (msg.obj instanceof MessageResponseEntity) {
			MessageResponseEntity response = (MessageResponseEntity) msg.obj;
			controller.processApprove(response);
		}
	}

	private void talk(Message msg) {
		if (msg.obj instanceof MessageResponseEntity) {
			MessageResponseEntity response = (MessageResponseEntity) msg.obj;
			controller.processTalk(response);
		}
	}

	private void advertisement(Message msg) {
		if (msg.obj instanceof MessageResponseEntity) {
			MessageResponseEntity response = (MessageResponseEntity) msg.obj;
			controller.processAdvertisement(response);
		}
	}

	/**
	 * Remove and reprove events share one message code and one controller method.
	 */
	private void removeOrReprove(Message msg) {
		if (msg.obj instanceof MessageResponseEntity) {
			MessageResponseEntity response = (MessageResponseEntity) msg.obj;
			controller.processRemoveOrReprove(response);
		}
	}

	private void shutdown() {
		controller.processShutdown();
	}

	private void alert(Message msg) {
		if (msg.obj instanceof MessageResponseEntity) {
			MessageResponseEntity response = (MessageResponseEntity) msg.obj;
			controller.processAlert(response);
		}
	}

	private void moderated(Message msg) {
		if (msg.obj instanceof MessageResponseEntity) {
			MessageResponseEntity response = (MessageResponseEntity) msg.obj;
			controller.processModerated(response);
		}
	}

	/**
	 * Unlike the other handlers, there is no type check here. The payload is cast to a Map.Entry,
	 * only its value goes to processError, and the key is not used.
	 */
	private void error(Message msg) {
		Map.Entry<String, MessageResponseEntity> entry = (Map.Entry<String, MessageResponseEntity>) msg.obj;
		controller.processError(entry.getValue());
	}

	private void disconnect() {
		controller.processDisconnect();
	}

	/**
	 * The loader row goes in at index 0, and the list then selects the last row. With 20 messages,
	 * for example, the count becomes 21 and row 20 is selected.
	 */
	private void addLoadPreviousPageButton() {
		this.messageAdapter.insert(this.loadPreviousMessage, 0);
		this.messagesList.setSelection(this.messageAdapter.getCount() - 1);
		this.messageAdapter.notifyDataSetChanged();
	}

	private void loadPreviousPage(Message msg) {
		if (msg.obj != null && msg.obj instanceof MessagePaginationEntity) {

			MessagePaginationEntity pagination = (MessagePaginationEntity) msg.obj;

			// The page list is reversed in place, so the controller receives the messages in the
			// opposite order from the response.
			Collections.reverse(pagination.getMessages());
			controller.processPreviousMessages(pagination.getMessages());

			int moreMessasges = 0;
			// The loader row is added back only while the server reports a total above zero.
			if (pagination != null && pagination.getTotal() > 0) {
				this.messageAdapter.insert(loadPreviousMessage, 0);
				this.messageAdapter.notifyDataSetChanged();
				moreMessasges = 1;
			}
			// The selection keeps the view at the end of the newly prepended page. With a page
			// size of 20 and a loader row present, row 19 + 1 = 20 is selected; without the loader
			// row, row 19 is selected.
			this.messagesList.setSelection(this.historyPaginationSize-1 + moreMessasges);

		}

	}

	/**
	 * Routes each what code to its activity method. A null message or an unknown code does
	 * nothing.
	 */
	private final class CustomHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case RChatRoomActivity.HISTORY_MESSAGE:
					RChatRoomActivity.this.history(msg);
					break;
				case RChatRoomActivity.FILTERED_MESSAGE:
					RChatRoomActivity.this.filtered(msg);
					break;
				case RChatRoomActivity.SUCCESS_MESSAGE:
					RChatRoomActivity.this.success(msg);
					break;
				case RChatRoomActivity.CENSURED_MESSAGE:
					RChatRoomActivity.this.censured(msg);
					break;
				case RChatRoomActivity.APPROVE_MESSAGE:
					RChatRoomActivity.this.approve(msg);
					break;
				case RChatRoomActivity.TALK_MESSAGE:
					RChatRoomActivity.this.talk(msg);
					break;
				case RChatRoomActivity.ADVERTISEMENT_MESSAGE:
					RChatRoomActivity.this.advertisement(msg);
					break;
				case RChatRoomActivity.REMOVE_OR_REPROVE_MESSAGE:
					RChatRoomActivity.this.removeOrReprove(msg);
					break;
				case RChatRoomActivity.SHUTDOWN_MESSAGE:
					RChatRoomActivity.this.shutdown();
					break;
				case RChatRoomActivity.ALERT_MESSAGE:
					RChatRoomActivity.this.alert(msg);
					break;
				case RChatRoomActivity.MODERATED_MESSAGE:
					RChatRoomActivity.this.moderated(msg);
					break;
				case RChatRoomActivity.ERROR_MESSAGE:
					RChatRoomActivity.this.error(msg);
					break;
				case RChatRoomActivity.DISCONNECT_MESSAGE:
					RChatRoomActivity.this.disconnect();
					break;
				case RChatRoomActivity.ADD_LOAD_PREVIOUS_PAGE_MESSAGE:
					RChatRoomActivity.this.addLoadPreviousPageButton();
					break;
				case RChatRoomActivity.LOAD_PREVIOUS_PAGE_MESSAGE:
					RChatRoomActivity.this.loadPreviousPage(msg);
					break;
				default:
					break;
				}
			}

		}
	}
}
