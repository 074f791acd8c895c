/*
 * Drives a live chat room screen: it sends the user's messages over a Socket.IO connection, turns
 * incoming socket events into handler messages, and applies the resulting updates to the list
 * adapter. Socket callbacks and background history fetches do not touch views themselves;
 * handleMessage and the fetch threads post to activity.handler, and the public process methods
 * apply the parsed payloads to the adapter. Each outgoing message is shown at once with SENDING
 * status and a correlation id, which later SUCCESS, ERROR, CENSURED, FILTERED, MODERATED or own
 * APPROVE events use to find and update that same entry. Live messages that arrive while the user
 * has scrolled up are pooled behind a new-messages button, and an advertising entry is added after
 * every chatPeriodicity counted messages. initSecondScreenConnection fills the user fields that
 * join and send use, and processShutdown sets reallyClosed, which blocks sending, retrying,
 * joining, reconnecting and error reporting from then on.
 */
package com.r7.rederecord.rchat.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.rchat.model.dao.RChatDao;
import com.r7.rederecord.rchat.model.entity.EventType;
import com.r7.rederecord.rchat.model.entity.MessageBlackListResponseEntity;
import com.r7.rederecord.rchat.model.entity.MessageFloodResponseEntity;
import com.r7.rederecord.rchat.model.entity.MessageHistoryEntity;
import com.r7.rederecord.rchat.model.entity.MessagePaginationEntity;
import com.r7.rederecord.rchat.model.entity.MessageResponseEntity;
import com.r7.rederecord.rchat.model.entity.MessageResponseEntity.MessageStatus;
import com.r7.rederecord.rchat.model.entity.MessageSuccessResponseEntity;
import com.r7.rederecord.rchat.model.entity.UserEntity;
import com.r7.rederecord.rchat.view.RChatAdvActivity;
import com.r7.rederecord.rchat.view.RChatClosedRoomAlertActivity;
import com.r7.rederecord.rchat.view.RChatRoomActivity;
import com.r7.rederecord.rchat.view.RChatRoomMessagesAdapter;

import io.socket.SocketIO;

import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Also the list's item click listener, which is used to resend messages whose error marker is
 * showing.
 */
public class RChatRoomController implements AdapterView.OnItemClickListener {

    /**
     * Program name
     */
    public static final String PROGRAM_NAME_PARAM = "programNameParam";
    /**
     * Room_id
     */
    public static final String ROOM_ID_PARAM = "roomIdParam";
    private static final String TAG = RChatRoomController.class.getSimpleName();
    /**
     * Static, so the sequence is shared by every controller instance in the process and keeps
     * counting across rooms.
     */
    private static int correlatedId = 0;
    /**
     * Placeholder row that offers to load older history; loadPreviousPage removes it from the
     * adapter before fetching.
     */
    private MessageResponseEntity loadPreviousMessage = new MessageResponseEntity(EventType.PREVIOUS_PAGE_LOADER);
    /**
     * Oldest entry currently in the adapter, whose id anchors the next history page request;
     * refreshed after history loads, older pages and removals.
     */
    private MessageResponseEntity currentOldestMessage = null;
    /**
     * Starts at 1 and grows by one per counted message, so with chatPeriodicity 5 an advertising
     * entry follows the 5th, 10th, 15th counted message.
     */
    private int advertisementCount = 1;
    /**
     * Set only by processShutdown; once true the room cannot be used again by this controller.
     */
    private boolean reallyClosed = false;
    /**
     * True while the full-screen advertisement activity is open, which stops
     * pauseSecondScreenConnection from closing the socket.
     */
    private boolean isAdvertisingMessage = false;
    /**
     * Live messages held back while the user is scrolled up, plus advertising markers added to
     * them; flushed and replaced by showNewMessages.
     */
    private List<MessageResponseEntity> receivedMessagesPool = new ArrayList<MessageResponseEntity>();
    /**
     * Own messages awaiting a SUCCESS event, keyed by correlation id; handleError reports whatever
     * is still here, and a full close sets it to null.
     */
    private Map<String, MessageResponseEntity> sentMessagesPool = new HashMap<String, MessageResponseEntity>();
    private String nickname;
    private String image;
    private RChatRoomActivity activity;
    private LinearLayout chatNotificationContainer;
    private TextView chatNotificationMessage;
    private String room;
    private String socketUrl;
    private String socialId;
    private SocketIO socket;
    private EditText messageText;
    private LinearLayout sendContainer;
    private RChatRoomMessagesAdapter rChatRoomMessagesAdapter;
    private ListView messagesList;
    private LinearLayout newMessagesButton;
    private int historyPaginationSize;
    private int chatPeriodicity;
    private String programName;

    /**
     * class contrutor
     */
    private RChatRoomController(RChatRoomActivity activity, ListView messagesList, RChatRoomMessagesAdapter rChatRoomMessagesAdapter) {
        this.activity = activity;
        this.chatNotificationContainer = (LinearLayout) activity.findViewById(R.id.chat_notification);
        this.messageText = (EditText) activity.findViewById(R.id.message_text);
        this.socketUrl = activity.getString(R.string.RCHAT_SOCKET_URL);
        this.chatNotificationMessage = (TextView) activity.findViewById(R.id.chat_notification_message);
        this.newMessagesButton = (LinearLayout) activity.findViewById(R.id.new_messages_button);
        // Both extras are read from the launching intent, so the activity must be started with a
        // non-null extras bundle.
        this.programName = activity.getIntent().getExtras().getString(PROGRAM_NAME_PARAM);
        this.room = activity.getIntent().getExtras().getString(ROOM_ID_PARAM);
        this.sendContainer = (LinearLayout) activity.findViewById(R.id.send_message_container);
        this.rChatRoomMessagesAdapter = rChatRoomMessagesAdapter;
        this.messagesList = messagesList;

        // Page size for older-history requests and how many counted messages separate two
        // advertising entries.
        this.historyPaginationSize = activity.getResources().getInteger(R.integer.RCHAT_PAGINATION_SIZE);
        this.chatPeriodicity = activity.getResources().getInteger(R.integer.RCHAT_ADV_PERIODICITY);
    }

    /**
     * return a instance of RChatRoomController
     */
    public static RChatRoomController newInstance(RChatRoomActivity activity, ListView messagesList,
                                                  RChatRoomMessagesAdapter rChatRoomMessagesAdapter) {
        return new RChatRoomController(activity, messagesList, rChatRoomMessagesAdapter);
    }

    /**
     * Responsible to send a message
     */
    public void sendMessage() {
        // The field is cleared before the blank check, so whitespace-only input is discarded
        // without being sent.
        String msg = this.messageText.getText().toString();
        this.messageText.getText().clear();
        if (msg != null && msg.trim().length() > 0) {
            try {
                this.sendMessage(msg);
            } catch (MalformedURLException e) {
                // A bad socket URL is only logged; the text is already gone from the input at this
                // point.
                Log.e(TAG, "Erro ao conectar no socket");
            }
        }
    }

    /**
     * Responsible to show a incoming mensass
     */
    public void showNewMessages() {
        if (this.newMessagesButton.getVisibility() != View.GONE) {
            this.newMessagesButton.setVisibility(View.GONE);
        }
        // Pooled entries are replayed with isNewMessages true, so addMessageToList appends them
        // even if the user is still scrolled up.
        processNewMessages(this.receivedMessagesPool);
        // A new list replaces the pool rather than clearing it, so the flush never reads a list
        // that is being emptied.
        this.receivedMessagesPool = new ArrayList<MessageResponseEntity>();
    }

    /**
     * Close a notification about connection
     */
    public void closeNotification() {
        this.chatNotificationContainer.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        LinearLayout errorContainer = (LinearLayout) view.findViewById(R.id.message_error_status);
        // Retry is offered only for rows whose error marker is visible, while the room is open,
        // and never for CENSURED rows, whose status is kept in the marker's content description.
        if (errorContainer.getVisibility() == View.VISIBLE
                && !this.reallyClosed
                && !MessageStatus.CENSURED.toString().equals(errorContainer.getContentDescription())) {

            // The row switches from the error marker to the progress marker before the message is
            // emitted again.
            errorContainer.setVisibility(View.GONE);
            LinearLayout progressContainer = (LinearLayout) view.findViewById(R.id.message_progress);
            progressContainer.setVisibility(View.VISIBLE);
            MessageResponseEntity item = rChatRoomMessagesAdapter.getItem(position);
            this.retrySendMessage(item);
        }
    }

    /**
     * Return a id correlated to the message
     */
    @SuppressLint("SimpleDateFormat")
    private String getNextCorrelatedId() {
        // Ids are the current time plus the incremented counter, e.g. at 14:03:07 with the counter
        // at 4 the result is "140307-5"; the counter keeps ids sent within the same second
        // distinct.
        String pattern = "HHmmss";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date()) + "-" + String.valueOf(++correlatedId);
    }

    /**
     * Adds the pooled incoming messages to the list
     */
    private void processNewMessages(List<MessageResponseEntity> messages) {
        if (messages != null && messages.size() > 0) {
            for (MessageResponseEntity message : messages) {
                if (message != null) {
                    // Events are mapped by their string; unknown events and those other than TALK,
                    // APPROVE and CHAT_ADVERTISING are skipped.
                    EventType action = EventType.getByEventString(message.getEvent());
                    if (action != null) {
                        switch (action) {
                            case TALK:
                                this.processTalk(message, true);
                                break;
                            case APPROVE:
                                this.processApprove(message, true);
                                break;
                            case CHAT_ADVERTISING:
                                // Pooled advertising markers become a fresh advertising entry at
                                // their place in the pool order.
                                this.rChatRoomMessagesAdapter.add(new MessageResponseEntity(EventType.CHAT_ADVERTISING));
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            // One refresh and one scroll to the last row after the whole batch instead of per
            // message.
            this.rChatRoomMessagesAdapter.notifyDataSetChanged();
            this.messagesList.setSelection(this.rChatRoomMessagesAdapter.getCount() - 1);
        }
    }

    /**
     * Responsible to load history messages
     */
    public void loadPreviousPage() {
        // The placeholder row is taken out first, so it does not stay in the list while the page
        // loads or if no request is made.
        this.rChatRoomMessagesAdapter.remove(this.loadPreviousMessage);
        this.rChatRoomMessagesAdapter.notifyDataSetChanged();
        // Without an oldest entry with a non-blank id there is nothing to anchor the request, and
        // no page is fetched.
        if (this.currentOldestMessage != null && this.currentOldestMessage.getId() != null
                && this.currentOldestMessage.getId().trim().length() > 0) {

            // The history page is fetched off the calling thread. The result reaches the activity
            // through its handler as LOAD_PREVIOUS_PAGE_MESSAGE, and failures are only logged.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        MessagePaginationEntity response = RChatDao.getInstance(activity)
                                .getSecondScreenHistoryPage(currentOldestMessage.getId(), historyPaginationSize);
                        Message message = new Message();
                        message.obj = response;
                        message.what = RChatRoomActivity.LOAD_PREVIOUS_PAGE_MESSAGE;
                        activity.handler.sendMessage(message);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }).start();
        }
    }

    /**
     * Check if the message was sent by the current user
     */
    private boolean isMineMessage(MessageResponseEntity message) {
        // Comparison ignores case and yields false when the message, its user or either social id
        // is null.
        return message != null && message.getUser() != null && message.getUser().getSocialId() != null
                && message.getUser().getSocialId().equalsIgnoreCase(this.socialId);
    }

    /**
     * Add a message in a list
     */
    private void addMessageToList(MessageResponseEntity message, boolean isNewMessages) {
        // Counts as scrolled up when the list holds at least 8 rows and the last row is not the
        // last visible one, e.g. 20 rows with row 12 last visible gives 19 != 12; with fewer than
        // 8 rows messages are always appended and shown.
        if (this.rChatRoomMessagesAdapter.getCount() >= 8
                && this.rChatRoomMessagesAdapter.getCount() - 1 != this.messagesList.getLastVisiblePosition()) {

            // During a flush the message is appended without an advertising check, because the
            // advertising markers were already placed in the pool when it was filled.
            if (isNewMessages) {
                this.rChatRoomMessagesAdapter.add(message);
            } else {
                // Live messages wait in the pool; the advertising count still advances here so
                // markers land in the pool at the same spacing.
                this.receivedMessagesPool.add(message);
                this.checkPublicidadePeriodicityNewMessages();

                if (this.newMessagesButton.getVisibility() != View.VISIBLE) {
                    this.newMessagesButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The user is at the bottom: append, maybe add an advertising entry after it, then
            // scroll to the new last row.
            this.rChatRoomMessagesAdapter.add(message);
            this.checkPublicidadePeriodicity();
            this.rChatRoomMessagesAdapter.notifyDataSetChanged();
            this.messagesList.setSelection(this.rChatRoomMessagesAdapter.getCount() - 1);
        }
    }

    /**
     * Responsible define a plublicity periodicity
     */
    private void checkPublicidadePeriodicityNewMessages() {
        // Same rule as checkPublicidadePeriodicity, but the marker goes into the pool instead of
        // the adapter.
        if (this.advertisementCount >= this.chatPeriodicity) {
            if (this.advertisementCount % this.chatPeriodicity == 0) {
                this.receivedMessagesPool.add(new MessageResponseEntity(EventType.CHAT_ADVERTISING));
            }
        }
        this.advertisementCount++;
    }

    /**
     * Count the periodicity publicity messages
     */
    private void checkPublicidadePeriodicity() {
        // With chatPeriodicity 3 and the count going 1, 2, 3, 4, 5, 6, entries are added on the
        // 3rd and 6th call; the count grows after the check either way.
        if (this.advertisementCount >= this.chatPeriodicity) {
            if (this.advertisementCount % this.chatPeriodicity == 0) {
                this.rChatRoomMessagesAdapter.add(new MessageResponseEntity(EventType.CHAT_ADVERTISING));
            }
        }
        this.advertisementCount++;
    }

    /**
     * Process history messages
     */
    public void processHistory(List<MessageResponseEntity> messages) {
        if (messages != null && messages.size() > 0) {
            // A non-empty history replaces everything in the list; an empty or null history leaves
            // the list as it is.
            this.rChatRoomMessagesAdapter.clear();

            for (MessageResponseEntity message : messages) {
                EventType action = EventType.getByEventString(message.getEvent());
                if (action != null) {
                    switch (action) {
                        case TALK:
                        case APPROVE:
                            this.processHistoryTalkOrAprove(message);
                            break;
                        // History alerts are shown in the notification banner, not added as rows.
                        case ALERT:
                            this.processAlert(message);
                            break;
                        default:
                            break;
                    }
                }
            }
            this.messagesList.setSelection(this.rChatRoomMessagesAdapter.getCount() - 1);

            // With at least two rows, the second row's id is used to ask whether older history
            // exists.
            if (this.rChatRoomMessagesAdapter.getCount() > 1) {
                MessageResponseEntity penultimateMessage = this.rChatRoomMessagesAdapter.getItem(1);
                this.checkHistory(penultimateMessage);
            }

            this.rChatRoomMessagesAdapter.notifyDataSetChanged();
            // The first row is the oldest shown and anchors the next loadPreviousPage request.
            this.currentOldestMessage = this.rChatRoomMessagesAdapter.getItem(0);
        }
    }

    /**
     * Check if exists chat history
     */
    private void checkHistory(final MessageResponseEntity penultimateMessage) {
        if (penultimateMessage != null && penultimateMessage.getId() != null
                && penultimateMessage.getId().trim().length() > 0) {

            new Thread(new Runnable() {
                public void run() {
                    try {
                        // Page size 1 is enough here: only the total is read, and a positive total
                        // posts ADD_LOAD_PREVIOUS_PAGE_MESSAGE to the activity.
                        MessagePaginationEntity response = RChatDao.getInstance(activity)
                                .getSecondScreenHistoryPage(penultimateMessage.getId(), 1);
                        if (response != null && response.getTotal() > 0) {
                            activity.handler.sendEmptyMessage(RChatRoomActivity.ADD_LOAD_PREVIOUS_PAGE_MESSAGE);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }).start();
        }
    }

    /**
     * Process shutdown
     */
    public void processShutdown() {
        Intent intent = new Intent(activity, RChatClosedRoomAlertActivity.class);
        Bundle extras = new Bundle();
        extras.putString(RChatClosedRoomAlertActivity.ROOM_NAME_PARAM, this.programName);
        intent.putExtras(extras);
        // Pooled messages are flushed into the list before the closed-room screen opens.
        this.showNewMessages();
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.enter_from_left_to_focus, R.anim.exit_from_focus_to_right);
        // Set before the socket is closed, so the disconnect that follows hides the banner instead
        // of showing the disconnect warning.
        this.reallyClosed = true;
        this.endSecondScreenConnection();
    }

    /**
     * Process previous message
     */
    public void processPreviousMessages(List<MessageResponseEntity> messages) {
        if (messages != null) {
            for (MessageResponseEntity message : messages) {
                if (message != null) {
                    // Older-page entries are all shown as TALK rows, whatever event they carried.
                    message.setEvent(EventType.TALK.getEvent());
                    // Inserting each at position 0 reverses the page order: a page A, B, C ends up
                    // as C, B, A above the rows already shown.
                    this.rChatRoomMessagesAdapter.insert(message, 0);
                }
            }

            if (this.rChatRoomMessagesAdapter.getCount() > 0) {
                this.currentOldestMessage = this.rChatRoomMessagesAdapter.getItem(0);
            }
            this.rChatRoomMessagesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Process alert messages
     */
    public void processAlert(MessageResponseEntity message) {
        if (message != null) {
            this.chatNotificationMessage.setText(message.getBody());
            this.chatNotificationContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Process disconnect to chat
     */
    public void processDisconnect() {
        if (!this.reallyClosed) {
            // A dropped connection in an open room shows a warning banner; after shutdown the
            // banner is hidden instead.
            this.chatNotificationMessage.setText(R.string.rchat_disconnect_message);
            this.chatNotificationContainer.setVisibility(View.VISIBLE);
        } else {
            this.closeNotification();
        }
    }

    /**
     * Handle remove or reprove
     */
    public void processRemoveOrReprove(MessageResponseEntity message) {
        if (message != null) {
            this.rChatRoomMessagesAdapter.remove(message);
            this.rChatRoomMessagesAdapter.notifyDataSetChanged();

            // The removed row may have been the oldest, so the pagination anchor is taken again
            // from the first row.
            if (this.rChatRoomMessagesAdapter.getCount() > 0) {
                this.currentOldestMessage = this.rChatRoomMessagesAdapter.getItem(0);
            }
        }
    }

    /**
     * Handle Talk
     */
    public void processTalk(MessageResponseEntity message) {
        if (message != null) {
            this.processTalk(message, false);
        }
    }

    /**
     * Handle talk
     */
    private void processTalk(MessageResponseEntity message, boolean isNewMessages) {
        // Own messages are dropped because sendMessage already added a local copy that later
        // status events update.
        if (message != null && !this.isMineMessage(message)) {
            message.setEvent(EventType.TALK.toString());
            this.addMessageToList(message, isNewMessages);
        }
    }

    /**
     * Handle aprovation
     */
    public void processApprove(MessageResponseEntity message) {
        this.processApprove(message, false);
    }

    /**
     * Handle aprovation
     */
    private void processApprove(MessageResponseEntity message, boolean isNewMessages) {
        if (message != null) {
            boolean mineMessage = this.isMineMessage(message);

            // An own message with a matching local row only marks that row SUCCESS and stores its
            // server id; other approvals are appended as APPROVE rows.
            if (mineMessage && this.rChatRoomMessagesAdapter.getPositionByCorrelationId(message.getCorrelationId()) >= 0) {
                if (mineMessage) {
                    this.updateMessageStatus(message.getId(), message.getCorrelationId(), MessageStatus.SUCCESS);
                }
            } else {
                message.setEvent(EventType.APPROVE.toString());
                this.addMessageToList(message, isNewMessages);
            }
        }
    }

    /**
     * Update message status
     */
    public void processError(MessageResponseEntity message) {
        this.updateMessageStatus(message.getId(), message.getCorrelationId(), MessageStatus.ERROR);
    }

    /**
     * Handle success message
     */
    public void processSuccess(MessageSuccessResponseEntity message) {
        // Removing the entry stops handleError from later reporting this message as failed; the
        // null check covers the pool after a full close.
        if (this.sentMessagesPool != null) {
            this.sentMessagesPool.remove(message.getCorrelationId());
        }
        this.updateMessageStatus(message.getId(), message.getCorrelationId(), MessageStatus.SUCCESS);
    }

    /**
     * Handle censured
     */
    public void processCensured(MessageBlackListResponseEntity message) {
        this.updateMessageStatus(message.getId(), message.getCorrelationId(), MessageStatus.CENSURED);
    }

    /**
     * Update messas status
     */
    public void processFiltered(MessageFloodResponseEntity message) {
        this.updateMessageStatus(message.getId(), message.getCorrelationId(), MessageStatus.FILTERED);
    }

    /**
     * Update messas status
     */
    public void processModerated(MessageResponseEntity message) {
        this.updateMessageStatus(message.getId(), message.getCorrelationId(), MessageStatus.MODERATED);
    }

    /**
     * Responsible to update the message status
     */
    private void updateMessageStatus(String id, String correlationId, MessageStatus status) {
        // Rows are found by correlation id, the only id known when the row was created, and the
        // server id is stored on the row with the new status.
        int position = this.rChatRoomMessagesAdapter.getPositionByCorrelationId(correlationId);
        MessageResponseEntity item = this.rChatRoomMessagesAdapter.getItem(position);

        if (item != null) {
            this.rChatRoomMessagesAdapter.getItem(position).setStatus(status);
            this.rChatRoomMessagesAdapter.getItem(position).setId(id);
            this.rChatRoomMessagesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * handle talking aprove
     */
    private void processHistoryTalkOrAprove(MessageResponseEntity message) {
        if (message != null) {
            this.rChatRoomMessagesAdapter.add(message);
        }
    }

    /**
     * Handle publicity banner
     */
    public void processAdvertisement(MessageResponseEntity message) {
        if (message != null) {
            // Sizes arrive as strings and are parsed to pick how the advertisement is shown.
            int width = Integer.parseInt(message.getWidth());
            int height = Integer.parseInt(message.getHeight());

            // A 290x420 advertisement opens as a full-screen activity with its pos and context
            // values; any other size becomes an ADVERTISEMENT row at the end of the list.
            if (width == 290 && height == 420) {
                Intent intent = new Intent(activity, RChatAdvActivity.class);
                Bundle extras = new Bundle();
                extras.putString("pos_param", message.getPos());
                extras.putString("context_param", message.getContext());
                intent.putExtras(extras);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.enter_fade_in, 0);
                // Keeps the socket open while the advertisement activity covers this screen, until
                // tryReconect clears the flag.
                this.isAdvertisingMessage = true;
            } else if (message != null) {
                message.setEvent(EventType.ADVERTISEMENT.getEvent());
                this.rChatRoomMessagesAdapter.add(message);
                this.messagesList.setSelection(this.rChatRoomMessagesAdapter.getCount() - 1);
            }
        }
    }

    /**
     * Open a connection to socket
     */
    private void openSocketConnection(String message) throws MalformedURLException {
        this.socket = new SocketIO(this.socketUrl);
        // The listener receives this controller and the given message text, which is null when
        // reconnecting without a pending message.
        RChatSocketCallbackListener callback = new RChatSocketCallbackListener(this, message);
        this.socket.connect(callback);

    }

    /**
     * Emit a message to join user in a determined room
     */
    public void joinRoom(String message) {
        if (!this.reallyClosed) {
            if (this.socket != null && this.socket.isConnected()) {
                UserEntity user = new UserEntity(this.nickname, this.image, this.socialId);
                // The join payload carries only the room and the user's nickname, image and social
                // id.
                MessageResponseEntity msg = new MessageResponseEntity(null, null, null, null, this.room, null, user, null);
                this.socket.emit(EventType.JOIN.getEvent(), RecordUtil.gson.toJson(msg));
            }

            // A message passed along from the connection attempt is sent after the join, provided
            // a socket exists.
            if (message != null && this.socket != null) {
                try {
                    this.sendMessage(message);
                } catch (MalformedURLException e) {
                    Log.i(TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * handle a incoming messagee
     */
    public void handleMessage(String event, String messageJson) {
        // Unknown event strings are ignored; each known event is parsed into its payload type here
        // and applied to views later through the activity handler.
        EventType ev = EventType.getByEventString(event);
        if (ev != null) {
            Message msg = new Message();

            switch (ev) {
                case TALK:
                    msg.obj = RecordUtil.gson.fromJson(messageJson, MessageResponseEntity.class);
                    msg.what = RChatRoomActivity.TALK_MESSAGE;
                    this.activity.handler.sendMessage(msg);
                    break;
                case APPROVE:
                    msg.obj = RecordUtil.gson.fromJson(messageJson, MessageResponseEntity.class);
                    msg.what = RChatRoomActivity.APPROVE_MESSAGE;
                    this.activity.handler.sendMessage(msg);
                    break;
                case ALERT:
                    msg.obj = RecordUtil.gson.fromJson(messageJson, MessageResponseEntity.class);
                    msg.what = RChatRoomActivity.ALERT_MESSAGE;
                    this.activity.handler.sendMessage(msg);
                    break;
                case REMOVE:
                case REPROVE:
                    msg.obj = RecordUtil.gson.fromJson(messageJson, MessageResponseEntity.class);
                    msg.what = RChatRoomActivity.REMOVE_OR_REPROVE_MESSAGE;
                    this.activity.handler.sendMessage(msg);
                    break;
                case SUCCESS:
                    msg.obj = RecordUtil.gson.fromJson(messageJson, MessageSuccessResponseEntity.class);
                    msg.what = RChatRoomActivity.SUCCESS_MESSAGE;
                    this.activity.handler.sendMessage(msg);
                    break;
                case CENSURED:
                    msg.obj = RecordUtil.gson.fromJson(messageJson, MessageBlackListResponseEntity.class);
                    msg.what = RChatRoomActivity.CENSURED_MESSAGE;
                    this.activity.handler.sendMessage(msg);
                    break;
                case FILTERED:
                    msg.obj = RecordUtil.gson.fromJson(messageJson, MessageFloodResponseEntity.class);
                    msg.what = RChatRoomActivity.FILTERED_MESSAGE;
                    this.activity.handler.sendMessage(msg);
                    break;
                case MODERATED:
                    msg.obj = RecordUtil.gson.fromJson(messageJson, MessageResponseEntity.class);
                    msg.what = RChatRoomActivity.MODERATED_MESSAGE;
                    this.activity.handler.sendMessage(msg);
                    break;
                case ADVERTISEMENT:
                    msg.obj = RecordUtil.gson.fromJson(messageJson, MessageResponseEntity.class);
                    msg.what = RChatRoomActivity.ADVERTISEMENT_MESSAGE;
                    this.activity.handler.sendMessage(msg);
                    break;
                case HISTORY:
                    msg.obj = RecordUtil.gson.fromJson(messageJson, MessageHistoryEntity.class);
                    msg.what = RChatRoomActivity.HISTORY_MESSAGE;
                    this.activity.handler.sendMessage(msg);
                    break;
                case SHUTDOWN:
                    // Shutdown carries no payload, only the message code.
                    this.activity.handler.sendEmptyMessage(RChatRoomActivity.SHUTDOWN_MESSAGE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handle error
     */
    public void handleError() {
        // Each still-pending send is posted once as ERROR_MESSAGE. The pool is then replaced so
        // the same entries are not reported again. The null check covers the pool after a full
        // close.
        if (!this.reallyClosed && this.sentMessagesPool != null && this.sentMessagesPool.size() > 0) {
            Set<Entry<String, MessageResponseEntity>> entrySet = this.sentMessagesPool.entrySet();
            for (Entry<String, MessageResponseEntity> entry : entrySet) {
                Message message = new Message();
                // The posted object is the map entry itself, so the receiver gets both the
                // correlation id and the message.
                message.obj = entry;
                message.what = RChatRoomActivity.ERROR_MESSAGE;
                this.activity.handler.sendMessage(message);
            }

            this.sentMessagesPool = new HashMap<String, MessageResponseEntity>();
        }
    }

    /**
     * Handle socket disconnect
     */
    public void handleDisconnect() {
        this.activity.handler.sendEmptyMessage(RChatRoomActivity.DISCONNECT_MESSAGE);
    }

    /**
     * Responsible for send a message
     */
    private void sendMessage(String msg) throws MalformedURLException {
        if (!this.reallyClosed) {
            // Pooled messages are flushed first, so the user's own message appears after
            // everything already received.
            this.showNewMessages();
            UserEntity userToPrint = new UserEntity(this.nickname, this.image, this.socialId);
            String correlationId = this.getNextCorrelatedId();
            // The displayed copy carries the date, image, TALK event and SENDING status; the
            // emitted copy below omits date, image, event and status.
            MessageResponseEntity msgToPrint = new MessageResponseEntity(null, msg, new Date(), EventType.TALK.getEvent(), this.room,
                    correlationId, userToPrint, MessageStatus.SENDING);

            this.rChatRoomMessagesAdapter.add(msgToPrint);
            this.checkPublicidadePeriodicity();
            this.rChatRoomMessagesAdapter.notifyDataSetChanged();
            this.messagesList.setSelection(this.rChatRoomMessagesAdapter.getCount() - 1);
            // The message stays in the pool until SUCCESS removes it or handleError reports it.
            this.sentMessagesPool.put(correlationId, msgToPrint);

            UserEntity userToEmit = new UserEntity(this.nickname, null, this.socialId);
            MessageResponseEntity msgToEmit = new MessageResponseEntity(null, msg, null, null, this.room, correlationId, userToEmit, null);
            this.socket.emit(EventType.TALK.getEvent(), RecordUtil.gson.toJson(msgToEmit));
        }
    }

    /**
     * Resend a message
     */
    public void retrySendMessage(MessageResponseEntity message) {
        if (!this.reallyClosed) {
            // The retry keeps the original correlation id and room, so later status events update
            // the same row.
            UserEntity user = new UserEntity(message.getUser().getNickname(), null, message.getUser().getSocialId());
            MessageResponseEntity msg = new MessageResponseEntity(null, message.getBody(), null, null,
                    message.getRoom(), message.getCorrelationId(), user, null);
            if (this.socket != null) {
                this.socket.emit(EventType.TALK.getEvent(), RecordUtil.gson.toJson(msg));
            }

            // The emit comes before the reconnect attempt, which runs only when the socket is not
            // connected.
            if (this.socket != null && !this.socket.isConnected()) {
                this.socket.reconnect();
            }
        }
    }

    /**
     * Handle to reconect
     */
    public void tryReconect() throws MalformedURLException {
        // Coming back from the advertisement screen re-enables closing the socket on pause.
        if (this.isAdvertisingMessage) {
            this.isAdvertisingMessage = false;
        }

        if (!this.reallyClosed) {
            // With no socket a new one is created and connected; an existing but disconnected
            // socket is connected again with a fresh listener.
            if (this.socket == null) {
                this.openSocketConnection(null);
            } else {
                if (!this.socket.isConnected()) {
                    RChatSocketCallbackListener callback = new RChatSocketCallbackListener(this, null);
                    this.socket.connect(callback);
                }
            }
        }
    }

    /**
     * Handle second screen connection
     */
    public void initSecondScreenConnection() {
        if (RecordUtil.isConnected(this.activity)) {
            Bundle params = new Bundle();
            params.putBoolean("redirect", false);
            params.putString("type", "normal");

            // Nickname, social id and image are copied here for later join and send payloads.
            this.nickname = RecordUtil.getUser().getName();
            this.socialId = RecordUtil.getUser().getId();
            this.image = RecordUtil.getUser().getImageUrl();

            try {
                // The socket is created but not connected; tryReconect does the connecting.
                this.socket = new SocketIO(this.socketUrl);
            } catch (MalformedURLException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        } else {
            // Without network only a toast is shown, and the user fields and socket stay unset.
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.no_network_connection_toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**Handle Pause
     * 
     */
    public void pauseSecondScreenConnection()
    {
    	// While the advertisement activity is open, pausing leaves the socket connected.
    	if(!isAdvertisingMessage)
    	{
    		this.closeSocketConnection(true);
    	}
    }
    
    /**
     * Handle end second screen connection
     */
    private void endSecondScreenConnection() {
        // A full close, used at shutdown: the send area is hidden and the pending pool is dropped.
        this.closeSocketConnection(false);
    }

    /**
     * Responsible to close connection
     */
    private void closeSocketConnection(boolean pauseOnly) {
        // Only a full close hides the send area and discards pending messages; a pause keeps them
        // for reconnecting.
        if (this.sendContainer != null && !pauseOnly) {
            this.sendContainer.setVisibility(View.GONE);
            this.sentMessagesPool = new HashMap<String, MessageResponseEntity>();
        }

        if (!pauseOnly) {
            this.sentMessagesPool = null;
        }

        // A DISCONNECT event with an empty JSON body is emitted before disconnecting, and only if
        // the socket is still connected.
        if (this.socket != null && this.socket.isConnected()) {
            this.socket.emit(EventType.DISCONNECT.getEvent(), "{}");
            this.socket.disconnect();
        }
        // The socket is dropped in every case, so tryReconect opens a new one the next time it
        // runs.
        this.socket = null;
    }
}
