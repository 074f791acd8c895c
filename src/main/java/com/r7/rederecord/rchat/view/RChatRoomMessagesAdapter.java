/*
 * Turns a list of chat message entities into list rows, choosing each row's layout from the
 * message's event type. The three kinds are a loader row that asks the owning room activity for
 * the previous page, a banner ad row, and an ordinary message row. getView dispatches on the event
 * type. Ad rows go through getAdvertising, which builds a fresh banner and requests an ad. Message
 * rows go through processListMessage, which fills the avatar, nickname, time, status indicators
 * and body. The adapter keeps the same list it hands to its superclass, so
 * getPositionByCorrelationId searches the very list the rows are drawn from.
 */
package com.r7.rederecord.rchat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.rchat.model.entity.EventType;
import com.r7.rederecord.rchat.model.entity.MessageResponseEntity;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class RChatRoomMessagesAdapter extends ArrayAdapter<MessageResponseEntity> {

    /**
     * This is the same list object given to the superclass, so indexes used in getView and
     * getPositionByCorrelationId match adapter positions.
     */
    private final List<MessageResponseEntity> messages;
    @SuppressLint("SimpleDateFormat")
    final private DateFormat df = new SimpleDateFormat("HH:mm");
    private RChatRoomActivity activity;
    private String roomName;

    public RChatRoomMessagesAdapter(Context context, List<MessageResponseEntity> messages, String roomName) {
        super(context, R.layout.rchat_list_item, messages);
        this.messages = messages;
        // The cast means the adapter can only be built with a RChatRoomActivity context; any other
        // context throws ClassCastException here.
        this.activity = (RChatRoomActivity) context;
        // Used only by the chat advertising rows, which pass its normalized form as the ad
        // context.
        this.roomName = roomName;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and leaves convertView unused, so nothing carries over from
        // a previously shown row.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        MessageResponseEntity message = messages.get(position);
        View rowView;
        // The message's event string picks the row kind; any event type other than the three cases
        // below gets the ordinary message layout.
        switch (EventType.getByEventString(message.getEvent())) {
            case PREVIOUS_PAGE_LOADER:
                rowView = inflater.inflate(R.layout.rchat_previous_page_loader_list_item, parent, false);

                LinearLayout previousPageLoaderButton = (LinearLayout) rowView.findViewById(R.id.previous_page_loader_button);
                previousPageLoaderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Page loading is delegated to the activity captured in the constructor.
                        activity.loadPreviousPage();
                    }
                });
                break;
            case ADVERTISEMENT:
                // Ad dimensions arrive as strings on the message; a null or non-numeric value
                // makes parseInt throw NumberFormatException out of getView.
                int width = Integer.parseInt(message.getWidth());
                int height = Integer.parseInt(message.getHeight());
                String pos = message.getPos();
                String context = message.getContext();
                rowView = inflater.inflate(R.layout.rchat_advertising_list_item, parent, false);
                rowView = getAdvertising(rowView, width, height, pos, context);
                break;
            case CHAT_ADVERTISING:
                rowView = inflater.inflate(R.layout.rchat_advertising_list_item, parent, false);
                // Chat ads use a fixed 320 by 50 banner, no position extra, and the normalized
                // room name as the context extra.
                rowView = getAdvertising(rowView, 320, 50, null, RecordUtil.normalizeString(roomName));
                break;
            default:
                rowView = inflater.inflate(R.layout.rchat_list_item, parent, false);

                processListMessage(message, rowView);
        }
        return rowView;
    }

    /**
     * Fills an ordinary message row in place. Nickname and body are set only when non-blank, and
     * the time only when a creation date exists, so otherwise the layout's own contents stay.
     */
    private void processListMessage(MessageResponseEntity message, View rowView) {
        final ImageView imagem = (ImageView) rowView.findViewById(R.id.image);
        TextView nome = (TextView) rowView.findViewById(R.id.name);
        TextView horario = (TextView) rowView.findViewById(R.id.time);
        TextView mensagem = (TextView) rowView.findViewById(R.id.message);
        LinearLayout messageProgressContainer = (LinearLayout) rowView.findViewById(R.id.message_progress);
        TextView messageProgressText = (TextView) rowView.findViewById(R.id.message_progress_text);
        LinearLayout errorContainer = (LinearLayout) rowView.findViewById(R.id.message_error_status);
        ImageView successImage = (ImageView) rowView.findViewById(R.id.message_success);

        String imagePath;
        // A null or whitespace-only image falls back to a fixed URL; Picasso shows the avatar
        // drawable while loading and again if that load fails.
        if (message.getUser().getImage() != null && message.getUser().getImage().trim().length() > 0) {
            imagePath = message.getUser().getImage();
        } else {
            imagePath = "http://img.jpg";
        }

        Picasso.with(imagem.getContext().getApplicationContext())
                .load(imagePath)
                .placeholder(R.drawable.im_login_profile_avatar)
                .error(R.drawable.im_login_profile_avatar)
                .into(imagem);

        if (message.getUser().getNickname() != null && message.getUser().getNickname().trim().length() > 0) {
            nome.setText(message.getUser().getNickname());
        }

        // A missing status is treated as RECEIVED, so such a row shows only its time.
        MessageResponseEntity.MessageStatus status;
        if (message.getStatus() != null) {
            status = message.getStatus();
        } else {
            status = MessageResponseEntity.MessageStatus.RECEIVED;
        }
        switch (status) {
            case CENSURED:
            // There is no break here: CENSURED and SUCCESS show the success image, then fall
            // through into RECEIVED so the time is set as well.
            case SUCCESS:
                successImage.setVisibility(View.VISIBLE);
            case RECEIVED:
                if (message.getCreatedAt() != null) {
                    horario.setText(df.format(message.getCreatedAt()));
                }
                break;
            case FILTERED:
            case ERROR:
                errorContainer.setVisibility(View.VISIBLE);
                // The status name becomes the content description, so accessibility services read
                // FILTERED or ERROR for the error indicator.
                errorContainer.setContentDescription(status.toString());
                break;
            case SENDING:
                // SENDING and MODERATED share the progress container and differ only in its text.
                messageProgressContainer.setVisibility(View.VISIBLE);
                messageProgressText.setText(R.string.rchat_sending_message);
                break;
            case MODERATED:
                messageProgressContainer.setVisibility(View.VISIBLE);
                messageProgressText.setText(R.string.rchat_moderated_message)
                ;break;
        }

        if (message.getBody() != null && message.getBody().trim().length() > 0) {
            mensagem.setText(message.getBody());
        }
    }

    /**
     * Replaces whatever the chatAdView frame holds with a new banner of the given size, starts
     * loading it, and returns the same rowView it was given.
     */
    private View getAdvertising(View rowView, int width, int height, String pos, String context) {
        FrameLayout layout = (FrameLayout) rowView.findViewById(R.id.chatAdView);
        final LinearLayout boxPublicidade = (LinearLayout) rowView.findViewById(R.id.boxPublicidade);
        AdView adView = new AdView(getContext());
        adView.setAdUnitId(getContext().getString(R.string.RCHAT_BANNER_ADV_KEY));
        // Google Mobile Ads reads these as density-independent pixels, so 320 by 50 is the
        // standard phone banner size.
        adView.setAdSize(new AdSize(width, height));
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.removeAllViews();
        layout.addView(adView);

        AdRequest adRequest;
        AdMobExtras additions;
        // Extras are attached when at least one value is non-blank; pos "top" with a null context
        // gives a bundle holding only pos.
        if ((pos != null && !pos.trim().equalsIgnoreCase(""))
                || (context != null && !context.trim().equalsIgnoreCase(""))) {
            Bundle bundle = new Bundle();
            // Inside the branch each value is added whenever it is non-null, so a blank pos is
            // still sent when context is non-blank.
            if (pos != null) {
                bundle.putString("pos", pos);
            }
            if (context != null) {
                bundle.putString("context", context);
            }

            additions = new AdMobExtras(bundle);
            adRequest = new AdRequest.Builder()
                    .addNetworkExtras(additions)
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure the whole ad box is emptied, not just the banner frame.
                boxPublicidade.removeAllViews();
                Log.i("erroAdv", "Erro ao carregar ADV. ");
            }
        });

        // The listener is set before loadAd, so a failure of this request reaches it.
        adView.loadAd(adRequest);
        return rowView;
    }

    /**
     * Returns the highest index whose correlation id equals the given one after trimming both
     * sides. It returns -1 for a null or blank id, a null list, or no match; ids [a, b, a]
     * searched with "a " give 2.
     */
    public int getPositionByCorrelationId(String correlationId) {
        if (correlationId != null && correlationId.trim().length() > 0 && messages != null) {
            // The scan runs from the end, so when ids repeat the last matching entry wins.
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i) != null && messages.get(i).getCorrelationId() != null && messages.get(i).getCorrelationId().trim().equals(correlationId.trim())) {
                    return i;
                }
            }

        }

        return -1;
    }
}
