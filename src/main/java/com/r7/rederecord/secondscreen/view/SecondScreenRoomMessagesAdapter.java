/*
 * Supplies the rows of a chat room's message list, picking a layout for each item from its event
 * type. An item becomes a button that asks the owning activity for older messages, a banner ad, or
 * a user message with avatar, nickname, time and delivery status. The constructor keeps the same
 * list the ArrayAdapter base uses, so getView and getPositionByCorrelationId index the items the
 * list view counts. Ad rows create and request a new AdView every time they are drawn. The context
 * passed in must be the room activity, because it is cast to it and called back when the
 * previous-page row is tapped.
 */
package com.r7.rederecord.secondscreen.view;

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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.main.application.RecordApplication;
import com.r7.rederecord.secondscreen.model.entity.EventType;
import com.r7.rederecord.secondscreen.model.entity.MessageResponseEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class SecondScreenRoomMessagesAdapter extends ArrayAdapter<MessageResponseEntity> {

	/**
	 * Same list instance given to the base adapter, so positions used here match those behind
	 * getCount.
	 */
	private final List<MessageResponseEntity> messages;
	
	/**
	 * Formats message times as 24-hour hour and minute, for example 14:05. SimpleDateFormat is not
	 * thread-safe, so this must only be used from the UI thread that draws rows.
	 */
	@SuppressLint("SimpleDateFormat")
	private final DateFormat df = new SimpleDateFormat("HH:mm");
	/**
	 * Kept only to be normalized and sent as the ad context for chat advertising rows.
	 */
	private String roomName;
	
	private SecondScreenRoomActivity activity;

	public SecondScreenRoomMessagesAdapter(Context context, List<MessageResponseEntity> messages, String roomName) {
		super(context, R.layout.notifications_list_item, messages);
		this.messages = messages;
		// The cast throws ClassCastException if the adapter is built with any other context, such
		// as the application context.
		this.activity = (SecondScreenRoomActivity)context;
		this.roomName = roomName;
	}

	
	/**
	 * A new row is inflated on every call and convertView is never reused, so each layout's views
	 * are looked up fresh. The row type follows the message's event string.
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = null;
		
		MessageResponseEntity message = messages.get(position);
		
		// pegando evento do item atual
		EventType event = EventType.getByEventString(message.getEvent()); 
		
		// Only the three loader and ad events get special layouts. Every other event is drawn as
		// an ordinary chat message.
		switch (event) {
			
			case PREVIOUS_PAGE_LOADER:
				rowView = inflater.inflate(R.layout.second_screen_previous_page_loader_list_item, parent, false);
				LinearLayout previousPageLoaderButton = (LinearLayout) rowView.findViewById(R.id.previous_page_loader_button); 
				previousPageLoaderButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Paging is delegated to the activity. The adapter does not change its own
						// list here.
						activity.loadPreviousPage();
					}
				});
				break;
				
			case CHAT_ADVERTISING:
				rowView = inflater.inflate(R.layout.second_screen_advertising_list_item, parent, false);
				// Chat ads use a fixed 320x50 banner and no position, so only the room name can
				// produce network extras.
				rowView = getAdvertising(rowView, 320, 50, null, RecordUtil.normalizeString(roomName));
				break;
				
			case ADVERTISEMENT:
				// Width and height arrive as strings. A null or non-numeric value makes parseInt
				// throw NumberFormatException out of getView.
				int width = Integer.parseInt(message.getWidth());
				int height = Integer.parseInt(message.getHeight());
				String pos = message.getPos();
				rowView = inflater.inflate(R.layout.second_screen_advertising_list_item, parent, false);
				rowView = getAdvertising(rowView, width, height, pos, message.getContext());
				break;

			default:
				rowView = inflater.inflate(R.layout.second_screen_list_item, parent, false);
				processListMessage(message, rowView);
				break;
				
		}

		return rowView;
		
	}
	
	/**
	 * Fills a chat row. The error box, progress box and success tick are only ever made visible
	 * here and are never hidden, so they start in their layout's default state.
	 */
	private void processListMessage(final MessageResponseEntity message, View rowView) {
		ImageView imagem = (ImageView) rowView.findViewById(R.id.imagem);
		TextView nome = (TextView) rowView.findViewById(R.id.nome);
		TextView horario = (TextView) rowView.findViewById(R.id.horario);
		TextView mensagem = (TextView) rowView.findViewById(R.id.mensagem);
		
		LinearLayout messageProgressContainer = (LinearLayout) rowView.findViewById(R.id.message_progress); 
		TextView messageProgressText = (TextView) rowView.findViewById(R.id.message_progress_text);
		
		LinearLayout errorContainer = (LinearLayout) rowView.findViewById(R.id.message_error_status);
		ImageView successImage = (ImageView) rowView.findViewById(R.id.message_success);
		
		ImageLoader.getInstance().displayImage(message.getUser().getImage(), imagem, RecordApplication.avatarOptions);
		
		// A null or blank nickname leaves the name view untouched.
		if (message.getUser().getNickname() != null && message.getUser().getNickname().trim().length() > 0) {
			nome.setText(message.getUser().getNickname());
		}
		
		// mensagem sem status e tratada como recebida
		MessageResponseEntity.MessageStatus status = message.getStatus() != null ? message.getStatus() : MessageResponseEntity.MessageStatus.RECEIVED;
		
		// ERROR and FILTERED show the error box, tagged with the status name as its content
		// description. SENDING and MODERATED show the progress box with different texts. SUCCESS
		// and CENSURED show the tick plus the time. RECEIVED shows only the time.
		switch (status) {
		 	case ERROR:
		 	case FILTERED:
		 		errorContainer.setVisibility(View.VISIBLE);
		 		errorContainer.setContentDescription(status.toString());
		 		break;

		 	case SENDING:
		 		messageProgressContainer.setVisibility(View.VISIBLE);
		 		messageProgressText.setText(R.string.second_screen_sending_message);
		 		break;
		 		
		 	case SUCCESS:
		 	case CENSURED:
		 		successImage.setVisibility(View.VISIBLE);
		 		// A null creation date leaves the time view untouched.
		 		if (message.getCreatedAt() != null) {
		 			horario.setText(df.format(message.getCreatedAt()));
		 		}
		 		break;
		 		
		 	case RECEIVED:
		 		if (message.getCreatedAt() != null) {
		 			horario.setText(df.format(message.getCreatedAt()));
		 		}
		 		break;
		 		
		 	case MODERATED:
		 		messageProgressContainer.setVisibility(View.VISIBLE);
		 		messageProgressText.setText(R.string.second_screen_moderated_message);
		 		break;

		 	default:
		 		break;
		}
		
		// A null or whitespace-only body leaves the message view as inflated.
		if (message.getBody() != null && message.getBody().trim().length() > 0) {
			mensagem.setText(message.getBody());
		}
		
	}

	
	/**
	 * Builds a banner AdView of the requested size inside the row's ad frame, attaches optional
	 * network extras and starts loading. It returns the same row view it was given.
	 */
	private View getAdvertising(View rowView, int width, int height, String pos, String context) {
		
		final FrameLayout layout = (FrameLayout) rowView.findViewById(R.id.chatAdView);
		final LinearLayout boxPublicidade = (LinearLayout) rowView.findViewById(R.id.boxPublicidade);
		
		final AdView adView = new AdView(getContext());
		adView.setAdUnitId(getContext().getString(R.string.chave_publicidade_chat));
		adView.setAdSize(new AdSize(width, height));
		adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
 
		// The frame is cleared before adding, so it holds only this new AdView.
		layout.removeAllViews();
		layout.addView(adView);
		
		AdMobExtras extras = null;
		// Extras are created only when pos or context has non-whitespace text, but then every
		// non-null value is put as it is. For example, pos null and context "news" gives a bundle
		// holding only "context".
		if ((pos != null && !pos.trim().equalsIgnoreCase("")) || (context != null && !context.trim().equalsIgnoreCase(""))) {
			Bundle bundle = new Bundle();
			if (pos != null) {
				bundle.putString("pos", pos);
			}
			if (context != null) {
				bundle.putString("context", context);
			}
			extras = new AdMobExtras(bundle);
		}
		
		AdRequest.Builder builder = new AdRequest.Builder();
		if (extras != null) { 
			builder.addNetworkExtras(extras);
		}
		
		// On failure the whole ad box is emptied, so the row shows no ad space. A successful load
		// needs no handling.
		adView.setAdListener(new AdListener() {
			public void onAdFailedToLoad(int errorCode) {
				boxPublicidade.removeAllViews();
				Log.i("erroAdv", "Erro ao carregar ADV. " );
			}
		});
		
		AdRequest adRequest = builder.build();
		adView.loadAd(adRequest);
		
		return rowView;
	}
	
	
	
	
	/**
	 * Returns the index of the last message whose trimmed correlation id equals the trimmed
	 * argument. It returns -1 for a null or blank id, a null list, or no match. Because the scan
	 * runs from the end, matches at 1 and 3 in a five-item list give 3. Null items and items
	 * without an id are skipped.
	 */
	public int getPositionByCorrelationId(String correlationId) {
    	
    	int position = -1;
    	
    	// verificando integridade da correlationid
    	if (correlationId != null && correlationId.trim().length() > 0 
        		&& messages != null) { // verificando se a lista nao e null
    		
    		// verificando a lista do final para o inicio
        	for (int i = messages.size() - 1; i >= 0 ; i--) {
        		
        		// verificando integridade do item da lista
        		if (messages.get(i) != null && messages.get(i).getCorrelationId() != null) {
        			
        			// comparando correlationid da lista com a chamada do metodo
        			if (messages.get(i).getCorrelationId().trim().equals(correlationId.trim())) {
        				position = i;
        				break;
        			}
        		}
        	}
    	}
        
        return position;
    }
	
	
}
