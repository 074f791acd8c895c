/*
 * One tip page. newInstance stores a title string resource and an image drawable resource in the
 * fragment arguments. onCreateView inflates the tip layout, binds its two views, and shows those
 * resources.
 */
package com.r7.rederecord.login.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.r7.rederecord.R;

public class LoginTipPageFragment extends Fragment {

    private static final String IMAGE_PARAM = "imageParam";
    private static final String TITLE_PARAM = "titleParam";
    protected static final String TAG = LoginTipPageFragment.class.getSimpleName();

    @Bind(R.id.tip_image)
    ImageView tipImage;

    @Bind(R.id.tip_description)
    TextView tipDescription;

    public static LoginTipPageFragment newInstance(int titleRes, int imageRes){
        LoginTipPageFragment pageFragment = new LoginTipPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(IMAGE_PARAM, imageRes);
        bundle.putInt(TITLE_PARAM, titleRes);
        // Arguments survive when the system recreates the fragment, unlike constructor parameters,
        // so the page can still find its tip.
        pageFragment.setArguments(bundle);
        return pageFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login_tip_fragment, container, false);
        ButterKnife.bind(this, rootView);

        tipImage.setImageResource(getArguments().getInt(IMAGE_PARAM));
        // The int overload of setText treats the value as a string resource id. A missing argument
        // reads as 0, which is not a valid resource.
        tipDescription.setText(getArguments().getInt(TITLE_PARAM));

        return rootView;
    }

}
