/*
 * Shows a list of bookmarks in a RecyclerView and runs a selection mode for deleting several of
 * them. A long press on an item enters edit mode, tells the EditModeListener and selects that
 * item. While in edit mode, taps toggle selection instead of reaching the OnItemClickListener, and
 * those taps are ignored unless an item click listener is set. Unselecting the last item ends edit
 * mode. The bookmark list is kept by reference and changed in place by removeItems. The selection
 * lives in selectedItems, which the host reads through getSelectedItems.
 */
package com.r7.rederecord.bookmarks.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.r7.rederecord.R;
import com.r7.rederecord.bookmarks.model.entity.Bookmark;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BookmarksAdapter extends RecyclerView.Adapter<BookmarksAdapter.ViewHolder> {

    // Listener de clique nos itens da lista
    public interface OnItemClickListener {
        public void onItemClick(View itemView, int position);
    }

    public interface EditModeListener {

        public void onEnterEditMode();

        public void onFinishEditMode();

    }

    private List<Bookmark> bookmarks;
    private Context context;
    private OnItemClickListener mItemClickListener;
    private boolean isOnEditMode = false;
    /**
     * Bookmark equality is by id, so contains, indexOf and remove on this list match by id.
     */
    private List<Bookmark> selectedItems = new ArrayList<Bookmark>(); // itens selecionados no modo de edição

    private EditModeListener editModeListener;

    private RecordUtil.ScreenSize screenSize;

    public BookmarksAdapter(Context context, List<Bookmark> bookmarks, RecordUtil.ScreenSize screenSize) {
        this.bookmarks = bookmarks;
        this.context = context;
        this.screenSize = screenSize;

    }

    /**
     * The list is replaced rather than cleared, so a list returned earlier by getSelectedItems
     * keeps its contents. No rebind is requested here, so rows already drawn keep their background
     * until they are bound again.
     */
    public void finishEditMode() {
        selectedItems = new ArrayList<Bookmark>();
        isOnEditMode=false;
        if (editModeListener!=null) editModeListener.onFinishEditMode();
    }

    public List<Bookmark> getSelectedItems() {
        return selectedItems;
    }

    public void setEditModeListener(EditModeListener editModeListener) {
        this.editModeListener = editModeListener;
    }

    /**
     * Each given bookmark is removed from the backing list by id equality, and then all rows
     * refresh once. A null or empty argument changes nothing and triggers no refresh.
     */
    public void removeItems(List<Bookmark> items) {
        if (items != null && items.size()>0) {
            for(Bookmark b : items) {
                this.bookmarks.remove(b);
            }
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * position indexes the backing list directly, so an index outside 0..size-1 throws from
     * List.get.
     */
    public Video getVideo(int position) {
        return bookmarks.get(position).getVideo();
    }

    public List<Bookmark> getBookmarks() {
        return bookmarks;
    }

    // view holder com o layout de cada item mapeado
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private View rootView;

        @Bind(R.id.video_item_titulo)
        TextView videoTitle; // título
        @Bind(R.id.video_item_category)
        TextView videoCategory; // programa
        @Bind(R.id.video_item_time)
        TextView videoTime; // duração
        @Bind(R.id.video_item_imagem)
        ImageView videoImage; // imagem

        @Nullable @Bind(R.id.row_divider)
        View divider;


        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
            rootView = v;
        }

        /**
         * The selected or white background is chosen from selectedItems on every bind, so the
         * highlight follows the bookmark rather than the recycled row view.
         */
        public void render(Bookmark b) {
            String imgUrl;
            // A null or blank image string is replaced by a fixed fallback URL. The same
            // placeholder drawable is shown while loading and on error.
            if (b.getVideo().getImage() != null && b.getVideo().getImage().trim().length() > 0) {
                imgUrl = b.getVideo().getImage();
            } else {
                imgUrl = "http://img.jpg"; // para ser "Image not found"
            }
            Picasso.with(context.getApplicationContext())
                    .load(imgUrl)
                    .placeholder(R.drawable.im_default_placeholder)
                    .error(R.drawable.im_default_placeholder)
                    .into(videoImage);
            videoTitle.setText(b.getVideo().getTitle());
            videoCategory.setText(b.getVideo().getProgram());
            // The duration text is the video_time label, a space, then getTime(). For example,
            // label L and time 03:15 give "L 03:15".
            videoTime.setText(context.getString(R.string.video_time)+ " "+b.getVideo().getTime());
            if(selectedItems.contains(b)) {
                rootView.setBackgroundResource(R.drawable.grid_list_highlight_color_2);
            } else {
                rootView.setBackgroundColor(Color.WHITE);
            }
            // mostra o divider quando o layout o tiver
            if (divider!=null) {
                divider.setVisibility(View.VISIBLE);
            }
        }

        // implementação de click
        @Override
        public void onClick(View v) {
            // Nothing happens without an item click listener, even in edit mode. Otherwise a click
            // either toggles selection or reports the view and its current adapter position.
            if (mItemClickListener!=null) {
                if (isOnEditMode) {
                    toogleSelection(v);
                } else {
                    mItemClickListener.onItemClick(v,getAdapterPosition()); // para enviar o item clicado... (view, posição)
                }
            }
        }

        // implementação de long click, para habilitar o modo de edição...
        @Override
        public boolean onLongClick(View v) {
            // A long press made while already in edit mode returns false and is not consumed. The
            // first long press returns true.
            if (isOnEditMode) {
            } else {
                // ação quando der o primeiro click long, habilita o modo de edição ....
                if (editModeListener!=null) {
                    editModeListener.onEnterEditMode();
                }
                // também seleciona o item
                toogleSelection(v);
                isOnEditMode=true;
                return isOnEditMode;
            }
            return false;
        }

        /**
         * Looks up the bookmark at the current adapter position, flips its membership in
         * selectedItems and paints the clicked view to match. When the selection becomes empty,
         * finishEditMode runs and the host's onFinishEditMode follows. Example: select A, then tap
         * A again; the size drops to 0 and edit mode ends.
         */
        private void toogleSelection(View v) {
            if(selectedItems.indexOf(bookmarks.get(getAdapterPosition())) >= 0) {
                selectedItems.remove(bookmarks.get(getAdapterPosition()));
                v.setBackgroundColor(Color.WHITE);
            } else {
                selectedItems.add(bookmarks.get(getAdapterPosition()));
                v.setBackgroundResource(R.drawable.grid_list_highlight_color_2);
            }
            if (selectedItems.size()<1) {
                finishEditMode();
            }
        }
    }


    // cria o view holder e conecta com o layout de cada item da lista
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the same item layout, whatever viewType is.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_green_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    // aqui desenha os dados em cada view...
    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {

        vh.render(bookmarks.get(position));
    }

    @Override
    public int getItemCount() {
        return this.bookmarks.size();
    }


}
