/*
 * Base screen for editing the user's program list. It creates a CustomizeMyProgramsController in
 * onCreate, asks it to load the grid on every resume and to save preferences on every pause.
 * Subclasses supply the tip display, the view pager setup and a Handler. Both the toolbar home
 * button and the back key close the screen with a fade-in and slide-to-bottom transition.
 */
package com.r7.rederecord.myprograms.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.view.RedeRecordAppCompatActivity;
import com.r7.rederecord.myprograms.controller.CustomizeMyProgramsController;

/**
 * Tela de Edição de Meus Programas 
 *
 */
public abstract class AbstractCustomizeMyProgramsActivity extends RedeRecordAppCompatActivity{

    protected CustomizeMyProgramsController controller;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);       
                        
        // Created before a subclass's own onCreate code continues, so subclasses can use
        // controller right after calling super.onCreate.
        controller = new CustomizeMyProgramsController(this);
    }

    abstract public void showTip();
    
    abstract public void setupViewPager();

	abstract public Handler getHandler();

	CustomizeMyProgramsController getController(){   
        return controller;
    }
        
    @Override
    protected void onResume() {
        super.onResume();
        controller.loadGrid();
    }
        
    @Override
    protected void onPause() {
        // Saving before super.onPause writes preferences each time the screen leaves the
        // foreground, including when it is finishing.
        controller.saveUserPreferences();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finishCustomizeMyProgram();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void finishCustomizeMyProgram() {
        // overridePendingTransition must follow finish so these animations replace the default
        // exit transition.
        finish();
        overridePendingTransition(R.anim.enter_fade_in, R.anim.exit_from_focus_to_bottom);
    }

    @Override
    public void onBackPressed() {
        finishCustomizeMyProgram();
    }
    
    /**
     * Espaço para implementar padrão de Indicador nos slides
     * 
     * @param viewPager
     */
    protected void renderViewPagerIndicator(ViewPager viewPager){
    	
    }
}
