/*
 * Pager of login tips with one page per TipType. Page 0 shows the tip chosen by the caller, and
 * the later pages show the other types in enum order. Each page is a LoginTipPageFragment built
 * from its type's title and image resources.
 */
package com.r7.rederecord.login.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.ui.FragmentPagerAdapter;

public class LoginTipAdapter extends FragmentPagerAdapter {

    private TipType principalType;

    public LoginTipAdapter(FragmentManager fm, TipType type) {
        super(fm);
        this.principalType = type;
    }

    @Override
    public Fragment getItem(int position) {
        TipType type = principalType;
        if (position != 0)
            type = getTipType(position);
        return LoginTipPageFragment.newInstance(type.getTitleRes(), type.getImageRes());
    }

    // Position 0 shows the principal tip; the other positions skip it and wrap around to the first tip.
    private TipType getTipType(int position) {
        // valueOf(toString()) gives back principalType itself, so this is simply its ordinal.
        int principalIndex = TipType.valueOf(principalType.toString()).ordinal();
        // With LIVE as principal (index 2): position 1 gets increment 0 and shows RCHAT, position
        // 2 shows VOTING, and position 3 reaches index 4 and falls back to MY_PROGRAMS.
        int increment = principalIndex > 0 && position >= principalIndex ? 1 : 0;
        if (position + increment < TipType.values().length)
            return TipType.values()[position + increment];
        else
            return TipType.values()[0];
    }


    @Override
    public int getCount() {
        // Because of the skip and fallback in getTipType, each of the four types appears exactly
        // once.
        return TipType.values().length;
    }

    /**
     * Declaration order matters, because ordinals drive page order in getTipType.
     */
    public enum TipType {
        MY_PROGRAMS(R.string.login_my_programs_tip, R.drawable.im_my_programs_tip),
        RCHAT(R.string.login_rchat_tip, R.drawable.im_rchat_tip),
        LIVE(R.string.login_live_tip, R.drawable.im_live_tip),
        VOTING(R.string.login_voting_tip, R.drawable.im_voting_tip);

        private int imageRes;
        private int titleRes;

        TipType(int titleRes, int imageRes) {
            this.imageRes = imageRes;
            this.titleRes = titleRes;
        }

        public int getImageRes() {
            return imageRes;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }

}
