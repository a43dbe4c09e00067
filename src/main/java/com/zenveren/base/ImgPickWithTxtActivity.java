package com.zenveren.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenveren.R;
import com.zenveren.common.view.imagepicker.ImagePicker;
import com.zenveren.common.view.imagepicker.bean.ImageItem;
import com.zenveren.common.view.imagepicker.ui.ImageGridActivity;
import com.zenveren.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Text plus picked images. The layout (getCotentViewId) holds edit_speak_content and a
 * recyclerView that shows the ImagePicker selection and an add cell; tapping an image removes it.
 * The selection starts empty on each screen, in multiple mode (up to nine); a subclass may change the mode.
 */
public abstract class ImgPickWithTxtActivity<P extends Presenter> extends BaseActivity<P> {

    private static final int REQUEST_PICK = 99;

    protected ImagePicker imagePicker;
    protected EditText edit_speak_content;
    protected ImageAdapter adapter;
    protected TextWatcher textWatcher;

    protected abstract int getCotentViewId();

    protected abstract Action1<View> getMenuClick();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getCotentViewId());
        imagePicker = ImagePicker.getInstance();
        imagePicker.getSelectedImages().clear();
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(9);
        edit_speak_content = findViewById(R.id.edit_speak_content);
        // Dims the title's send text while the content is empty.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (rightTextView != null) {
                    rightTextView.setAlpha(s.length() > 0 ? 1f : 0.5f);
                }
            }
        };
        edit_speak_content.addTextChangedListener(textWatcher);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new ImageAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && data != null) {
            @SuppressWarnings("unchecked")
            ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (items != null) {
                ArrayList<ImageItem> selected = imagePicker.getSelectedImages();
                selected.clear();
                selected.addAll(items);
                adapter.setImages(new ArrayList<>(selected));
            }
        }
    }

    public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<ImageItem> images = new ArrayList<>();

        public void setImages(List<ImageItem> images) {
            this.images = images;
            notifyDataSetChanged();
        }

        public List<ImageItem> getImages() {
            return images;
        }

        @Override
        public int getItemCount() {
            return images.size() + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            int size = (int) (80 * parent.getResources().getDisplayMetrics().density);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            params.setMargins(size / 16, size / 16, size / 16, size / 16);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView;
            if (position == images.size()) {
                imageView.setImageResource(android.R.drawable.ic_input_add);
                imageView.setOnClickListener(v -> startActivityForResult(
                        new Intent(ImgPickWithTxtActivity.this, ImageGridActivity.class), REQUEST_PICK));
                return;
            }
            final ImageItem item = images.get(position);
            Glide.with(imageView).load(item.path).into(imageView);
            imageView.setOnClickListener(v -> {
                images.remove(item);
                imagePicker.getSelectedImages().remove(item);
                notifyDataSetChanged();
            });
        }
    }
}
