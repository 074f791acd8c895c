/*
 * Runs one live chat room screen over a Socket.IO connection and keeps the room's message list
 * adapter in step with it. Socket events come in through handleMessage, handleError and
 * handleDisconnect, which parse the JSON with Gson and post the result to one of the activity's
 * handlers. The public process methods then add, update or remove rows in the adapter. Messages
 * the user sends show at once with a SENDING status and wait in sentMessagesPool under a
 * correlation id until a status event for that id comes back. The expected order is
 * initSecondScreenConnection (sets identity, creates the socket), then tryReconect (connects),
 * then joinRoom; processShutdown sets reallyClosed, which stops all later sending and
 * reconnecting.
 */
package com.r7.rederecord.secondscreen.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.dao.AbstractDao;
import com.r7.rederecord.commom.properties.PropertiesLoader;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.secondscreen.model.dao.SecondScreenDao;
import com.r7.rederecord.secondscreen.model.entity.EventType;
import com.r7.rederecord.secondscreen.model.entity.MessageBlackListResponseEntity;
import com.r7.rederecord.secondscreen.model.entity.MessageFloodResponseEntity;
import com.r7.rederecord.secondscreen.model.entity.MessageHistoryEntity;
import com.r7.rederecord.secondscreen.model.entity.MessagePaginationEntity;
import com.r7.rederecord.secondscreen.model.entity.MessageResponseEntity;
import com.r7.rederecord.secondscreen.model.entity.MessageSuccessResponseEntity;
import com.r7.rederecord.secondscreen.model.entity.UserEntity;
import com.r7.rederecord.secondscreen.view.SecondScreenAdvActivity;
import com.r7.rederecord.secondscreen.view.SecondScreenClosedRoomAlertActivity;
import com.r7.rederecord.secondscreen.view.SecondScreenRoomActivity;
import com.r7.rederecord.secondscreen.view.SecondScreenRoomMessagesAdapter;

import io.socket.SocketIO;

import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.HttpHostConnectException;

/**
 * The Class SecondScreenRoomController.
 */
@SuppressLint("UseSparseArrays")
public class SecondScreenRoomController implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /** The Constant ROOM_ID_PARAM. */
    public static final String ROOM_ID_PARAM = "roomIdParam";

    /** The Constant PROGRAM_NAME_PARAM. */
    public static final String PROGRAM_NAME_PARAM = "programNameParam";

    /** The Constant TAG. */
    private static final String TAG = SecondScreenRoomController.class
            .getSimpleName();

    /** The socket. */
    private SocketIO socket;

    /** The socket url. */
    private String socketUrl;

    /** The second screen room activity. */
    private SecondScreenRoomActivity activity;

    /** The second screen room messages adapter. */
    private SecondScreenRoomMessagesAdapter secondScreenRoomMessagesAdapter;

    /** The chat notification container. */
    private LinearLayout chatNotificationContainer;

    /** The new messages button. */
    private LinearLayout newMessagesButton;


    /** The message text. */
    private EditText messageText;

    /** The chat notification message. */
    private TextView chatNotificationMessage;

    /** The room. */
    private String room;

    /** The nickname. */
    private String nickname;

    /** The social id. */
    private String socialId;

    /** The image. */
    private String image;

    /** The program name. */
    private String programName;

    /** The history pagination size. */
    private int historyPaginationSize;

    /** The load previous message. */
    private MessageResponseEntity loadPreviousMessage = new MessageResponseEntity(
            EventType.PREVIOUS_PAGE_LOADER);

    /** The messages list. */
    private ListView messagesList;

    /** The current oldest message. */
    private MessageResponseEntity currentOldestMessage = null;

    /** The send container. */
    private LinearLayout sendContainer;

    /** The correlated id. */
    private static int correlatedId = 0;

    /* CONTROLE DE PUBLICIDADES */

    /** The chat periodicity. */
    private int chatPeriodicity;

    /** The advertisement count. */
    private int advertisementCount = 1;

    /** The really closed. */
    private boolean reallyClosed = false;


    /** The is adivertising message. */
    private boolean isAdivertisingMessage = false;

    /** The received messages pool. */
    private List<MessageResponseEntity> receivedMessagesPool = new ArrayList<MessageResponseEntity>();

    /** The sent messages pool. */
    @SuppressLint("UseSparseArrays")
    private Map<String, MessageResponseEntity> sentMessagesPool = new HashMap<String, MessageResponseEntity>();

    /**
     * Instantiates a new second screen room controller.
     *
     * @param activity the activity
     * @param messagesList the messages list
     * @param messageAdapter the message adapter
     */
    private SecondScreenRoomController(SecondScreenRoomActivity activity,
            ListView messagesList, SecondScreenRoomMessagesAdapter messageAdapter) {
        // Only the view references and settings are read here; the socket and the user identity
        // are set later by initSecondScreenConnection.
        this.activity = activity;
        chatNotificationContainer = (LinearLayout) activity
                .findViewById(R.id.chat_notification);
        messageText = (EditText) activity.findViewById(R.id.texto);

        // The socket URL is stored once and reused each time a SocketIO instance is created, in
        // openSocketConnection and in initSecondScreenConnection.
        socketUrl = PropertiesLoader.getInstance(activity).getProperty(
                PropertiesLoader.PropertyKey.CHAT_SOCKET_URL);

        chatNotificationMessage = (TextView) activity
                .findViewById(R.id.chat_notification_message);
        newMessagesButton = (LinearLayout) activity.findViewById(R.id.new_messages_button);


        // The launching intent must carry extras, because getExtras() returns null when there are
        // none and this call would then throw. The program name is only forwarded to the closed
        // room screen.
        programName = activity.getIntent().getExtras()
                .getString(PROGRAM_NAME_PARAM);
        room = activity.getIntent().getExtras().getString(ROOM_ID_PARAM);

        sendContainer = (LinearLayout) activity.findViewById(R.id.send_box);

        this.secondScreenRoomMessagesAdapter = messageAdapter;
        this.messagesList = messagesList;

        // Integer.parseInt throws NumberFormatException if the property is missing or not numeric.
        // The page size sets how many older messages loadPreviousPage requests at a time.
        historyPaginationSize = Integer.parseInt(PropertiesLoader.getInstance(
                activity).getProperty(
                        PropertiesLoader.PropertyKey.SECOND_SCREEN_PAGINATION_SIZE));

        //CONTROLE DE PUBLICIDADES
        chatPeriodicity = Integer.parseInt(PropertiesLoader.getInstance(
                activity).getProperty(
                        PropertiesLoader.PropertyKey.PUBLICIDADE_PERIODICIDADE_CHAT));

    }

    /**
     * New instance.
     *
     * @param activity the activity
     * @param messagesList the messages list
     * @param messageAdapter the message adapter
     * @return the second screen room controller
     */
    public static SecondScreenRoomController newInstance(
            SecondScreenRoomActivity activity, ListView messagesList,
            SecondScreenRoomMessagesAdapter messageAdapter) {
        // The constructor is private, so instances are made only through this factory.
        return new SecondScreenRoomController(activity, messagesList,
                messageAdapter);
    }

    @Override
    public void onClick(View v) {
        // Clicks from the new messages button, the send button and the notification close button
        // all arrive here, told apart by view id.
        switch (v.getId()) {

        case R.id.new_messages_button:
            showNewMessages();
            break;
        case R.id.btn_enviar:
            // The text is read before the field is cleared, so the input box is empty again even
            // if the send below fails or is skipped.
            String msg = messageText.getText()
            .toString();

            messageText.getText().clear();

            // Input that is empty or only whitespace is dropped without sending anything.
            if (msg != null && msg.trim().length() > 0) {
                try {
                    sendMessage(msg);
                } catch (MalformedURLException e) {
                    // Only the log records the failure; no row is added, because sendMessage adds
                    // its row only after its reallyClosed check and does not get as far as that
                    // here.
                    Log.e(TAG, "Erro ao conectar no socket");
                }
            }
            break;
        case R.id.chat_notification_close:
            hideAlertBox();
            break;
        default:
            break;
        }
    }

    /**
     * Hide alert box.
     */
    public void hideAlertBox() {
        // Transicao
        Animation slideUp = AnimationUtils.loadAnimation(activity,
                R.anim.up_exit);

        // The exit animation starts first and the container is then set to GONE at once.
        chatNotificationContainer.startAnimation(slideUp);
        chatNotificationContainer.setVisibility(View.GONE);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // The row's own error container tells whether the row is in a failed state that can be
        // retried.
        LinearLayout errorContainer = (LinearLayout) view
                .findViewById(R.id.message_error_status);

        // A retry needs all three: the error container is showing, the room has not ended, and the
        // container's content description is not CENSURED. Censored messages therefore cannot be
        // sent again.
        if (errorContainer.getVisibility() == View.VISIBLE &&
                !reallyClosed &&
                !MessageResponseEntity.MessageStatus.CENSURED.toString().equals(errorContainer.getContentDescription())) {

            // The row switches from the error marker to the progress indicator right away, before
            // any reply from the server.
            errorContainer.setVisibility(View.GONE);
            LinearLayout progressContainer = (LinearLayout) view
                    .findViewById(R.id.message_progress);
            progressContainer.setVisibility(View.VISIBLE);

            // The adapter item at the tapped position provides the body, room and correlation id
            // that get sent again.
            retrySendMessage(secondScreenRoomMessagesAdapter.getItem(position));
        }

    }


    /**
     * Gets the next correlated id.
     *
     * @return the next correlated id
     */
    @SuppressLint("SimpleDateFormat")
    private String getNextCorrelatedId() {
        // The id is the current time as HHmmss plus a static counter that only goes up. At
        // 14:05:09 with the counter at 6 it gives "140509-7". Because the counter is static, all
        // controller instances share it, so ids stay distinct within the process.
        return new SimpleDateFormat("HHmmss").format(new Date()) + "-" + String.valueOf(++correlatedId);
    }

    /**
     * Show new messages.
     */
    private void showNewMessages() {
        // The button is hidden first, so it stays hidden while the pooled messages are being
        // added.
        if (newMessagesButton.getVisibility() != View.GONE) {
            newMessagesButton.setVisibility(View.GONE);
        }

        // The pool is swapped for a new list rather than cleared, after processNewMessages has
        // gone through the old one.
        processNewMessages(receivedMessagesPool);
        receivedMessagesPool = new ArrayList<MessageResponseEntity>();
    }

    /**
     * Process list of new messages.
     *
     * @param messages the messages
     */
    private void processNewMessages(List<MessageResponseEntity> messages) {
        // Replays pooled live events with isNewMessages set to true, so addMessageToList adds them
        // straight to the adapter and does not send them back into the pool.
        if (messages != null && messages.size() > 0) {

            for (MessageResponseEntity message : messages) {
                if (message != null) {
                    EventType action = EventType.getByEventString(message
                            .getEvent());

                    if (action != null) {
                        switch (action) {
                        case TALK:
                            processTalk(message, true);
                            break;
                        case APPROVE:
                            processApprove(message, true);
                            break;
                        // The pool holds placeholder ad entries queued by
                        // checkPublicidadePeriodicityNewMessages. A new ad row is added in their
                        // place, so they are not counted toward periodicity a second time.
                        case CHAT_ADVERTISING:
                            secondScreenRoomMessagesAdapter
                            .add(new MessageResponseEntity(
                                    EventType.CHAT_ADVERTISING));
                            break;
                        default:
                            break;
                        }
                    }
                }
            }

            // A single refresh and scroll to the last row after the loop covers every row added
            // without a refresh on the isNewMessages path of addMessageToList.
            secondScreenRoomMessagesAdapter.notifyDataSetChanged();
            messagesList.setSelection(secondScreenRoomMessagesAdapter
                    .getCount() - 1);
        }
    }

    /**
     * Load previous page.
     */
    public void loadPreviousPage() {
        // The loader row is taken out before the request starts, so it disappears even when the
        // request later fails.
        secondScreenRoomMessagesAdapter.remove(loadPreviousMessage);
        secondScreenRoomMessagesAdapter.notifyDataSetChanged();

        // The oldest row's id is the pagination cursor. Without a non-blank id no request is made,
        // and the loader row stays removed.
        if (currentOldestMessage != null &&
                currentOldestMessage.getId() != null &&
                currentOldestMessage.getId().trim().length() > 0) {
            // The DAO call is made off the UI thread. Its result goes back through the activity's
            // loadPreviousPageHandler, which is where processPreviousMessages can safely change
            // the adapter.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        MessagePaginationEntity pagination = SecondScreenDao
                                .getInstance(activity).getSecondScreenHistoryPage(
                                        currentOldestMessage.getId(),
                                        historyPaginationSize);

                        Message message = new Message();
                        message.obj = pagination;
                        activity.loadPreviousPageHandler.sendMessage(message);
                    } catch (HttpHostConnectException e) {
                        // On any failure the error is only logged and no message is posted, so the
                        // user sees no older messages and no loader row.
                        Log.e(TAG, e.getMessage(), e);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }).start();
        }

    }

    /**
     * Checks if is mine message.
     *
     * @param message            the message
     * @return true, if is mine message
     */
    private boolean isMineMessage(MessageResponseEntity message) {
        // Compares the sender's social id with the signed-in user's id, ignoring case. Before
        // initSecondScreenConnection sets socialId, equalsIgnoreCase(null) returns false, so no
        // message counts as the user's own.
        if (message != null && message.getUser() != null
                && message.getUser().getSocialId() != null
                && message.getUser().getSocialId().equalsIgnoreCase(socialId)) {
            return true;
        }

        return false;
    }

    /**
     * Adds the message to list.
     *
     * @param message the message
     * @param isNewMessages the is new messages
     */
    private void addMessageToList(MessageResponseEntity message,
            boolean isNewMessages) {
        // Live messages are held back only when the list has at least 8 rows and the last row is
        // not the last visible one, which means the user has scrolled up. For example, with 20
        // rows and last visible position 12, the condition 19 != 12 is true, so an incoming
        // message goes to the pool.
        if (secondScreenRoomMessagesAdapter.getCount() >= 8
                && secondScreenRoomMessagesAdapter.getCount() - 1 != messagesList
                .getLastVisiblePosition()) {
            // When the pool is being flushed, rows are added without a refresh; processNewMessages
            // refreshes once after its loop.
            if (isNewMessages) {
                secondScreenRoomMessagesAdapter.add(message);
            } else {
                receivedMessagesPool.add(message);

                // The ad counter still advances for pooled messages, and any ad is queued into the
                // same pool so it appears in order when the pool is flushed.
                checkPublicidadePeriodicityNewMessages();

                if (newMessagesButton.getVisibility() != View.VISIBLE) {
                    newMessagesButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // When the user is at the bottom, or the list is short, the message is added at once,
            // may be followed by an ad row, and the list scrolls to the end.
            secondScreenRoomMessagesAdapter.add(message);
            checkPublicidadePeriodicity();
            secondScreenRoomMessagesAdapter.notifyDataSetChanged();
            messagesList.setSelection(secondScreenRoomMessagesAdapter
                    .getCount() - 1);
        }
    }

    /**
     * Check publicidade periodicity for the pool of received messages.
     */
    private void checkPublicidadePeriodicityNewMessages() {
        // TODO CHECAR PUBLICIDADES

        if (advertisementCount >= chatPeriodicity
                && advertisementCount % chatPeriodicity == 0) {

            // A placeholder entry with only the CHAT_ADVERTISING event is enough;
            // processNewMessages swaps it for a new ad row.
            receivedMessagesPool.add(new MessageResponseEntity(EventType.CHAT_ADVERTISING));
        }

        // The counter goes up on every call, whether or not an ad was queued.
        advertisementCount++;
    }

    /**
     * Check publicidade periodicity.
     */
    private void checkPublicidadePeriodicity() {
        // TODO CHECAR PUBLICIDADES

        if (advertisementCount >= chatPeriodicity
                && advertisementCount % chatPeriodicity == 0) {

            // advertisementCount starts at 1. With chatPeriodicity set to 5, an ad row follows the
            // 5th, 10th and 15th counted message. A chatPeriodicity of 0 would make the modulo
            // throw ArithmeticException.
            secondScreenRoomMessagesAdapter
            .add(new MessageResponseEntity(
                    EventType.CHAT_ADVERTISING));
        }

        advertisementCount++;
    }

    /**
     * Process history.
     *
     * @param messages the messages
     */
    public void processHistory(List<MessageResponseEntity> messages) {
        // An empty or null history leaves the current list as it is. Only a non-empty one replaces
        // the rows.
        if (messages != null && messages.size() > 0) {
            secondScreenRoomMessagesAdapter.clear();

            for (MessageResponseEntity message : messages) {

                // History messages skip isMineMessage and the ad counter, so the user's own past
                // messages are shown and no ads are mixed into history.
                EventType action = EventType.getByEventString(message
                        .getEvent());

                if (action != null) {
                    switch (action) {
                    case TALK:
                    case APPROVE:
                        processHistoryTalkOrAprove(message);
                        break;
                    // ALERT entries in the history show the notification banner and are not added
                    // as rows.
                    case ALERT:
                        processAlert(message);
                        break;
                    default:
                        break;
                    }
                }
            }

            messagesList.setSelection(secondScreenRoomMessagesAdapter
                    .getCount() - 1);
            // With at least two rows, a background check against the row at index 1 decides
            // whether the load previous page row is offered.
            if (secondScreenRoomMessagesAdapter.getCount() > 1) {
                checkHistory(secondScreenRoomMessagesAdapter.getItem(1));
            }
            secondScreenRoomMessagesAdapter.notifyDataSetChanged();
            // Row 0 becomes the cursor that loadPreviousPage uses to fetch older messages.
            currentOldestMessage = secondScreenRoomMessagesAdapter.getItem(0);
        }
    }

    /**
     * Check if has history.
     *
     * @param penultimateMessage the penultimate message
     */
    private void checkHistory(final MessageResponseEntity penultimateMessage) {
        // A row without a server id cannot be used in the query, so no check is made and no loader
        // row is offered.
        if (penultimateMessage != null && penultimateMessage.getId() != null
                && penultimateMessage.getId().trim().length() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Requests a single-item page only to read its total. The items themselves
                        // are never used.
                        MessagePaginationEntity pagination = SecondScreenDao
                                .getInstance(activity).getSecondScreenHistoryPage(
                                        penultimateMessage.getId(),
                                        1);

                        if (pagination != null
                                && pagination.getTotal() > 0) {

                            // The UI change is left to the activity's handler, because this code
                            // runs on a worker thread.
                            activity.addLoadPreviousPageButtonHandler
                            .sendEmptyMessage(0);
                        }
                    } catch (HttpHostConnectException e) {
                        Log.e(TAG, e.getMessage(), e);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }).start();
        }
    }

    /**
     * Process shutdown.
     */
    public void processShutdown() {
        // Abertura da tela de fim de programa
        Intent intent = new Intent(activity,
                SecondScreenClosedRoomAlertActivity.class);

        // The closed room screen receives the program name read from the launching intent.
        Bundle extras = new Bundle();
        extras.putString(SecondScreenClosedRoomAlertActivity.ROOM_NAME_PARAM,
                programName);
        intent.putExtras(extras);
        // Pooled messages are flushed into the list before the closed room screen opens.
        showNewMessages();
        activity.startActivity(intent);

        // Once set, reallyClosed is never cleared here. It blocks joining, sending, retrying,
        // reconnecting and error reporting, and it turns disconnect banners into hiding the
        // banner.
        reallyClosed = true;
        // A full close, unlike a pause: it hides the send box and sets sentMessagesPool to null.
        endSecondScreenConnection();
    }

    /**
     * Process previous messages.
     *
     * @param messages the messages
     */
    public void processPreviousMessages(
            List<MessageResponseEntity> messages) {
        if (messages != null) {

            // Each message is inserted at index 0, which reverses the given order. [a, b, c] ends
            // up as c, b, a above the existing rows, so a page given newest first reads oldest to
            // newest.
            for (MessageResponseEntity message : messages) {

                if (message != null) {
                    // Every older message is forced to the TALK event so it shows as a plain chat
                    // row whatever its original event was.
                    message.setEvent(EventType.TALK.getEvent());
                    secondScreenRoomMessagesAdapter.insert(message, 0);
                }
            }

            // The new top row becomes the cursor for the next loadPreviousPage call.
            if (secondScreenRoomMessagesAdapter.getCount() > 0) {
                currentOldestMessage = secondScreenRoomMessagesAdapter
                        .getItem(0);
            }

            secondScreenRoomMessagesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Process alert.
     *
     * @param message the message
     */
    public void processAlert(MessageResponseEntity message) {

        if (message != null) {
            // The banner shows the alert body as given; a null message leaves the banner as it
            // was.
            chatNotificationMessage.setText(message.getBody());

            // Transicao
            Animation slideDown = AnimationUtils.loadAnimation(activity,
                    R.anim.down_enter);

            // The container is made visible before the enter animation starts, so the animation
            // has a visible view to run on.
            chatNotificationContainer.setVisibility(View.VISIBLE);
            chatNotificationContainer.startAnimation(slideDown);
        }
    }

    /**
     * Process disconnect.
     */
    public void processDisconnect() {
        // Losing the connection after a shutdown is expected, so no disconnect banner is shown
        // then and any open banner is hidden instead.
        if (!reallyClosed) {
            chatNotificationMessage
            .setText(R.string.second_screen_chat_disconnect);

            // Transicao
            Animation slideDown = AnimationUtils.loadAnimation(activity,
                    R.anim.down_enter);

            chatNotificationContainer.setVisibility(View.VISIBLE);
            chatNotificationContainer.startAnimation(slideDown);
        } else {
            hideAlertBox();
        }
    }

    /**
     * Process remove or reprove.
     *
     * @param message the message
     */
    public void processRemoveOrReprove(
            MessageResponseEntity message) {
        if (message != null) {
            // A refresh follows at once so the removed row disappears from the list.
            secondScreenRoomMessagesAdapter.remove(message);
            secondScreenRoomMessagesAdapter.notifyDataSetChanged();

            // The removed row may have been the oldest, so the pagination cursor is moved to
            // whatever row is now first.
            if (secondScreenRoomMessagesAdapter.getCount() > 0) {
                currentOldestMessage = secondScreenRoomMessagesAdapter
                        .getItem(0);
            }
        }
    }

    /**
     * Process talk.
     *
     * @param message the message
     */
    public void processTalk(MessageResponseEntity message) {
        // The public entry point for live messages passes false, so the message may be pooled when
        // the user has scrolled up.
        if (message != null) {
            processTalk(message, false);
        }
    }

    /**
     * Process talk.
     *
     * @param message the message
     * @param isNewMessages the is new messages
     */
    private void processTalk(MessageResponseEntity message,
            boolean isNewMessages) {
        // The user's own messages are skipped because sendMessage already added them locally with
        // their own status.
        if (message != null && !isMineMessage(message)) {
            message.setEvent(EventType.TALK.toString());
            addMessageToList(message, isNewMessages);
        }
    }

    /**
     * Process approve.
     *
     * @param message the message
     */
    public void processApprove(MessageResponseEntity message) {
        processApprove(message, false);
    }

    /**
     * Process approve.
     *
     * @param message the message
     * @param isNewMessages the is new messages
     */
    private void processApprove(MessageResponseEntity message,
            boolean isNewMessages) {
        if (message != null) {
            boolean mineMessage = isMineMessage(message);

            // An own message that already has a local row with the same correlation id only marks
            // that row SUCCESS, so no second copy is added. Other users' messages, and own
            // messages with no matching row, are added as APPROVE rows.
            if (mineMessage
                    && secondScreenRoomMessagesAdapter
                    .getPositionByCorrelationId(message.getCorrelationId()) >= 0) {

                if (mineMessage) {
                    updateMessageStatus(message.getId(),
                            message.getCorrelationId(),
                            MessageResponseEntity.MessageStatus.SUCCESS);
                }

            } else {
                message.setEvent(EventType.APPROVE.toString());
                addMessageToList(message, isNewMessages);
            }
        }
    }

    /**
     * Process error.
     *
     * @param message the message
     */
    public void processError(MessageResponseEntity message) {
        // Unlike processSuccess, this leaves the entry in sentMessagesPool.
        updateMessageStatus(message.getId(), message.getCorrelationId(),
                MessageResponseEntity.MessageStatus.ERROR);
    }

    /**
     * Process success.
     *
     * @param message the message
     */
    public void processSuccess(MessageSuccessResponseEntity message) {
        // The null check covers the time after a full close, when closeSocketConnection has set
        // the pool to null.
        if (sentMessagesPool != null) {
            // Removing the entry means a later handleError will not report this message as failed.
            sentMessagesPool.remove(message.getCorrelationId());
        }
        updateMessageStatus(message.getId(), message.getCorrelationId(),
                MessageResponseEntity.MessageStatus.SUCCESS);
    }


    /**
     * Process censure.
     *
     * @param message the message
     */
    public void processCensured(MessageBlackListResponseEntity message) {
        // The CENSURED status is what onItemClick checks, through the row's content description,
        // to refuse a retry.
        updateMessageStatus(message.getId(), message.getCorrelationId(),
                MessageResponseEntity.MessageStatus.CENSURED);
    }

    /**
     * Process flood.
     *
     * @param message the message
     */
    public void processFiltered(MessageFloodResponseEntity message) {
        updateMessageStatus(message.getId(), message.getCorrelationId(),
                MessageResponseEntity.MessageStatus.FILTERED);
    }

    /**
     * Process moderated.
     *
     * @param message the message
     */
    public void processModerated(MessageResponseEntity message) {
        updateMessageStatus(message.getId(), message.getCorrelationId(),
                MessageResponseEntity.MessageStatus.MODERATED);
    }

    /**
     * Update message status.
     *
     * @param id the id
     * @param correlationId the correlation id
     * @param status the status
     */
    private void updateMessageStatus(String id, String correlationId,
            MessageResponseEntity.MessageStatus status) {
        // The row is found by correlation id, because locally sent rows have no server id until a
        // status event arrives.
        int position = secondScreenRoomMessagesAdapter
                .getPositionByCorrelationId(correlationId);
        MessageResponseEntity item =
                secondScreenRoomMessagesAdapter.getItem(position);

        // A missing row leaves everything unchanged. When the row exists, it gets the new status
        // and the server id, and the list is refreshed.
        if (item != null) {
            secondScreenRoomMessagesAdapter.getItem(position).setStatus(status);
            secondScreenRoomMessagesAdapter.getItem(position).setId(id);
            secondScreenRoomMessagesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Process history talk or aprove.
     *
     * @param message the message
     */
    private void processHistoryTalkOrAprove(MessageResponseEntity message) {

        if (message != null) {
            secondScreenRoomMessagesAdapter.add(message);
        }
    }

    /**
     * Process message advertisement.
     *
     * @param message the message
     */
    public void processAdvertisement(MessageResponseEntity message) {
        if (message != null) {
            // Width and height come as strings. Integer.parseInt throws if either is missing or
            // not numeric.
            int width = Integer.parseInt(message.getWidth());
            int height = Integer.parseInt(message.getHeight());

            // Only a 290 by 420 ad opens the full-screen ad activity. Any other size is shown
            // inline as an ADVERTISEMENT row.
            if (width == 290 && height == 420) {
                Intent intent = new Intent(activity,
                        SecondScreenAdvActivity.class);

                Bundle extras = new Bundle();
                extras.putString("pos_param",
                        message.getPos());
                extras.putString("context_param",
                        message.getContext());
                intent.putExtras(extras);

                activity.startActivity(intent);
                // The flag keeps pauseSecondScreenConnection from closing the socket while the ad
                // activity covers this screen. tryReconect clears it when the connection is
                // resumed.
                isAdivertisingMessage = true;
            } else if (message != null) {
                message.setEvent(EventType.ADVERTISEMENT
                        .getEvent());
                secondScreenRoomMessagesAdapter
                .add(message);
                // The list scrolls so the new inline ad row is the one in view.
                messagesList.setSelection(secondScreenRoomMessagesAdapter
                        .getCount() - 1);
            }
        }
    }

    /**
     * Open socket connection.
     *
     * @param message the message
     * @throws MalformedURLException the malformed url exception
     */
    private void openSocketConnection(String message) throws MalformedURLException {
        // Each call builds a new SocketIO instance. The pending message, which may be null, goes
        // to the callback listener along with this controller.
        socket = new SocketIO(socketUrl);
        SecondScreenSocketCallbackListener callback = new SecondScreenSocketCallbackListener(this, message);
        socket.connect(callback);
    }

    /**
     * Join room.
     *
     * @param message the message to send after joining, may be null
     */
    public void joinRoom(String message) {
        if (!reallyClosed) {
            // JOIN is emitted only on a connected socket. Its payload has just the room id and the
            // user's nickname, image and social id.
            if (socket != null && socket.isConnected()) {
                UserEntity userToPrint = new UserEntity(nickname, image, socialId);
                MessageResponseEntity msg =
                        new MessageResponseEntity(null, null, null,
                                null, room, null, userToPrint, null);

                socket.emit(EventType.JOIN.getEvent(), AbstractDao.gson.toJson(msg));
            }

            // A pending message is sent even when the JOIN above was skipped, as long as a socket
            // object exists.
            if (message != null && socket != null) {
                try {
                    sendMessage(message);
                } catch (MalformedURLException e) {
                    Log.i(TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Handle message.
     *
     * @param event the event
     * @param messageJson the message json
     */
    public void handleMessage(String event, String messageJson){
        // Events with no matching EventType are ignored.
        EventType ev = EventType.getByEventString(event);

        if (ev != null) {
            // Each event is parsed into its own entity class and handed to a dedicated handler on
            // the activity, so the list is changed there and not on the socket's thread. Malformed
            // JSON makes Gson throw here, before anything is posted.
            Message msg = new Message();

            switch (ev) {
            case TALK:
                msg.obj = AbstractDao.gson.fromJson(messageJson, MessageResponseEntity.class);
                activity.talkHandler.sendMessage(msg);
                break;

            case APPROVE:
                msg.obj = AbstractDao.gson.fromJson(messageJson, MessageResponseEntity.class);
                activity.approveHandler.sendMessage(msg);
                break;

            case ALERT:
                msg.obj = AbstractDao.gson.fromJson(messageJson, MessageResponseEntity.class);
                activity.alertHandler.sendMessage(msg);
                break;

            case REMOVE:
            case REPROVE:
                msg.obj = AbstractDao.gson.fromJson(messageJson, MessageResponseEntity.class);
                activity.removeOrReproveHandler.sendMessage(msg);
                break;

            case SUCCESS:
                msg.obj = AbstractDao.gson.fromJson(messageJson, MessageSuccessResponseEntity.class);
                activity.successHandler.sendMessage(msg);
                break;

            case CENSURED:
                msg.obj = AbstractDao.gson.fromJson(messageJson, MessageBlackListResponseEntity.class);
                activity.censuredHandler.sendMessage(msg);
                break;

            case FILTERED:
                msg.obj = AbstractDao.gson.fromJson(messageJson, MessageFloodResponseEntity.class);
                activity.filteredHandler.sendMessage(msg);
                break;

            case MODERATED:
                msg.obj = AbstractDao.gson.fromJson(messageJson, MessageResponseEntity.class);
                activity.moderatedHandler.sendMessage(msg);
                break;

            case ADVERTISEMENT:
                msg.obj = AbstractDao.gson.fromJson(messageJson, MessageResponseEntity.class);
                activity.advertisementHandler.sendMessage(msg);
                break;

            case HISTORY:
                msg.obj = AbstractDao.gson.fromJson(messageJson, MessageHistoryEntity.class);
                activity.historyHandler.sendMessage(msg);
                break;

            // SHUTDOWN has no payload, so an empty message is enough.
            case SHUTDOWN:
                activity.shutdownHandler.sendEmptyMessage(0);
                break;

            default:
                break;
            }
        }
    }

    /**
     * Handle error.
     */
    public void handleError() {
        if (!reallyClosed) {
            // Each message still waiting for confirmation is posted to errorHandler as its map
            // entry, correlation id to message.
            if (sentMessagesPool != null
                    && sentMessagesPool.size() > 0) {

                Set<Map.Entry<String, MessageResponseEntity>> entrySet = sentMessagesPool
                        .entrySet();

                for (Map.Entry<String, MessageResponseEntity> entry : entrySet) {
                    Message message = new Message();
                    message.obj = entry;
                    activity.errorHandler.sendMessage(message);
                }

                // The pool is replaced after reporting, so each pending message is reported as
                // failed only once.
                sentMessagesPool = new HashMap<String, MessageResponseEntity>();
            }
        }
    }

    /**
     * Handle disconnect.
     */
    public void handleDisconnect() {
        // Only posts the event; the banner and the closed-room check happen on the activity side.
        activity.disconnectHandler.sendEmptyMessage(0);
    }

    /**
     * Send message by user.
     *
     * @param msg the msg
     * @throws MalformedURLException the malformed url exception
     */
    private void sendMessage(String msg) throws MalformedURLException {
        if (!reallyClosed) {
            // Pooled incoming messages are flushed first, so the user's own message lands after
            // them in the list.
            showNewMessages();
            UserEntity userToPrint = new UserEntity(nickname, image, socialId);
            String correlationId = getNextCorrelatedId();

            // The local copy has the current time, the user's image and SENDING status, so it can
            // be drawn before the server replies.
            MessageResponseEntity msgToPrint =
                    new MessageResponseEntity(null, msg, new Date(),
                            EventType.TALK.getEvent(), room, correlationId,
                            userToPrint, MessageResponseEntity.MessageStatus.SENDING);

            secondScreenRoomMessagesAdapter.add(msgToPrint);
            //To adv
            checkPublicidadePeriodicity();


            secondScreenRoomMessagesAdapter.notifyDataSetChanged();
            messagesList.setSelection(secondScreenRoomMessagesAdapter.getCount() - 1);

            // Kept by correlation id until processSuccess removes it or handleError reports it as
            // failed.
            sentMessagesPool.put(correlationId, msgToPrint);

            // The payload sent to the server has no image, date, event or status. It has only the
            // body, room, correlation id, nickname and social id.
            UserEntity userToEmit = new UserEntity(nickname, null, socialId);
            MessageResponseEntity msgToEmit =
                    new MessageResponseEntity(null, msg, null,
                            null, room, correlationId, userToEmit, null);


            socket.emit(EventType.TALK.getEvent(), AbstractDao.gson.toJson(msgToEmit));
        }
    }

    /**
     * Retry send message.
     *
     * @param message the message
     */
    public void retrySendMessage(MessageResponseEntity message) {
        if (!reallyClosed) {
            // The payload is rebuilt from the stored row with its original correlation id, so any
            // later status event updates that same row.
            UserEntity userToEmit = new UserEntity(
                    message.getUser().getNickname(), null, message
                    .getUser().getSocialId());

            MessageResponseEntity msgToEmit =
                    new MessageResponseEntity(null, message.getBody(), null, null, message
                        .getRoom(), message.getCorrelationId(), userToEmit, null);

            // The emit comes before the connection check. Reconnecting only happens after that,
            // when the socket reports that it is not connected.
            socket.emit(EventType.TALK.getEvent(), AbstractDao.gson.toJson(msgToEmit));

            // The retried message is not put back into sentMessagesPool, so handleError will not
            // report it again.
            if (socket != null && !socket.isConnected()) {
                socket.reconnect();
            }
        }
    }

    /**
     * Try to reconnect.
     *
     * @throws MalformedURLException the malformed url exception
     */
    public void tryReconect() throws MalformedURLException {
        // Coming back here ends any full-screen ad state, so a later pause closes the socket
        // again.
        if (isAdivertisingMessage) {
            isAdivertisingMessage = false;
        }

        if (!reallyClosed) {
            // A socket set to null by closeSocketConnection is rebuilt. An existing socket that is
            // not connected gets a new callback and connects again, with no pending message.
            if (socket == null) {
                openSocketConnection(null);
            } else {
                if (!socket.isConnected()) {
                    SecondScreenSocketCallbackListener callback = new SecondScreenSocketCallbackListener(this, null);
                    socket.connect(callback);
                }

            }
        }
    }

    /**
     * Sets the identity and creates a socket without connecting it. The connect then happens in
     * tryReconect. Without network only a toast is shown, and socket, nickname, socialId and image
     * stay as they were.
     */
    public void initSecondScreenConnection() {
        if (RecordUtil.isConnected(activity)) {
            Bundle params = new Bundle();
            params.putBoolean("redirect", false);
            params.putString("type", "normal");

            // These fields are used by isMineMessage and by every JOIN and TALK payload, so this
            // method must run before the user sends anything.
            nickname = RecordUtil.getUser().getName();
            socialId = RecordUtil.getUser().getId();
            image = RecordUtil.getUser().getImageUrl();

            try {
                socket = new SocketIO(socketUrl);
            } catch (MalformedURLException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_network_connection_toast), Toast.LENGTH_LONG).show();
        }
    }

    public void pauseSecondScreenConnection() {
        // While the full-screen ad is showing, the pause is ignored so the connection stays open.
        if (!isAdivertisingMessage) {
            closeSocketConnection(true);
        }
    }

    /**
     * End second screen connection.
     */
    private void endSecondScreenConnection() {
        // pauseOnly is false, so this is the full close used at shutdown.
        closeSocketConnection(false);
    }

    /**
     * Close socket connection.
     *
     * @param pauseOnly true if it is just a pause instead of a redirect/end
     */
    private void closeSocketConnection(boolean pauseOnly) {
        // Only a full close hides the send box. A pause keeps the pool, so pending messages can
        // still be confirmed or reported after reconnecting.
        if (sendContainer != null && !pauseOnly) {
            sendContainer.setVisibility(View.GONE);
            sentMessagesPool = new HashMap<String, MessageResponseEntity>();
        }

        if (!pauseOnly) {
            // With the pool set to null, processSuccess skips the pool and handleError, which is
            // also blocked by reallyClosed, has nothing to report.
            sentMessagesPool = null;
        }

        // The DISCONNECT event with an empty JSON object is emitted only while still connected,
        // right before the disconnect.
        if (socket != null && socket.isConnected()) {
            socket.emit(EventType.DISCONNECT.getEvent(), "{}");
            socket.disconnect();
        }

        // The reference is always cleared, so the next tryReconect goes through
        // openSocketConnection and builds a new socket.
        socket = null;
    }
}
