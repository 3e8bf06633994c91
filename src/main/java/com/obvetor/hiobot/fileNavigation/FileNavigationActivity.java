/*
 * Full-screen activity that lets the user browse folders and pick a file, returning its absolute
 * path as SELECTED_FILE with RESULT_OK. It opens the PATH_ENTRY_POINT extra and falls back to the
 * root when that fails. All directory state lives in the shared FileNavigationController. The
 * FileNavigationFrame calls the public methods to open folders, pick files and ask for the filter
 * keyboard. Filtering starts HioBotKeyboardInputActivity with request code 1000, and the returned
 * text becomes both the frame's pattern and the name pattern for listing. Each folder change
 * clears the pattern and refreshes folders, files and the shown path.
 */
package com.obvetor.hiobot.fileNavigation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvetor.common.Utils;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.messagebox.MessageBox;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.keyboardInput.HioBotKeyboardInputActivity;
import com.obvetor.hioscreen.R;

import java.io.File;
import java.util.List;

public class FileNavigationActivity extends AppCompatActivity {

    /**
     * Result extra key carrying the chosen file's absolute path.
     */
    public static final String SELECTED_FILE = "SELECTED_FILE";
    /**
     * Input extra key naming the directory to start in.
     */
    public static final String PATH_ENTRY_POINT = "PATH_ENTRY_POINT";

    private MessageBox messageBox;
    private FileNavigationFrame frame;

    private LayoutHelperFileNavigation layoutHelper;

    private FileNavigationController controller;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Zero animation resources make the activity appear with no transition.
        overridePendingTransition(0, 0);
        ScreenHelper.Initialize(FileNavigationActivity.this);

        setContentView(R.layout.file_navigation);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout);
        // Type 7 builds the close button, which finishes without setting a result, so the caller
        // gets the default canceled result.
        createOptionMenu(MsgCloud.getMessage("close"), 7, linearLayout);

        messageBox = (MessageBox) this.findViewById(R.id.messageBox);
        frame = (FileNavigationFrame) this.findViewById(R.id.fileFrame);
        frame.setFileNavigationActivity(this);

        layoutHelper = new LayoutHelperFileNavigation(this);

        configureLayout();

        // With no extras the path stays as given here. With extras that lack the key, it defaults
        // to the root.
        String initPath = "";

        final Bundle extras = getIntent().getExtras();

        if(extras != null){
            initPath = extras.getString(PATH_ENTRY_POINT, "/");
        }

        // The controller is a process-wide singleton, so its current directory and selected file
        // persist across launches of this activity.
        controller = FileNavigationController.getInstance();
        controller.initialize();

        // If the entry path cannot be opened, fall back to the root directory.
        if(! controller.openDir(initPath))
            controller.openDir("/");

        // Runs after the directory is opened, so the first listing, folders and path reflect it.
        initializeUI();

    }

    private void createOptionMenu(String itemButton, int typeButton, LinearLayout container){

        int textSizePx = Utils.pxToDp(20);
        Typeface textTypeFace = Typeface.createFromAsset(getAssets(),"fonts/open_sans_semi_bold.ttf");

        // Inflated without attaching so the container's layout params apply; addView at the end
        // attaches it once.
        View menuItem = LayoutInflater.from(getBaseContext()).inflate(R.layout.menu_list_item, container, false);
        ImageView buttonImage = (ImageView) menuItem.findViewById(R.id.buttonImage);
        TextView buttonText = (TextView) menuItem.findViewById(R.id.buttonText);

        buttonText.setTextColor(Color.WHITE);
        buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizePx);
        buttonText.setTypeface(textTypeFace, Typeface.BOLD);

        buttonText.setText(itemButton);

        // 7 is the close button
        if(typeButton == 7){
            buttonImage.setImageResource(R.drawable.hbm_back);
            menuItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        container.addView(menuItem);
    }

    public void showFolders(){
        List<File> folders = controller.listDirs();
        frame.showFolders(folders);
    }

    /**
     * Called with no arguments after folder changes and with the keyboard's text after filtering.
     */
    public void showFiles(String...fileNamePattern){
        List<File> files = controller.listFiles(fileNamePattern);
        this.frame.showFiles(files);
    }

    public void openParentFolder(){
        // The view is reset and refreshed only when the controller reports that it moved up.
        if(controller.goBack2Parent()){
            frame.setCurrentPattern("");
            showFolders();
            showFiles();
            updateCurrentPath();
        }
    }

    public void openFolder(File folder){
        if(controller.openDir(folder)){
            frame.setCurrentPattern("");
            showFolders();
            showFiles();
            updateCurrentPath();
        }
    }

    /**
     * Same steps as openFolder, except the folders are read straight from the controller instead
     * of through showFolders.
     */
    public void openFolderFromLink(File folder){
        if(controller.openDir(folder)){
            frame.setCurrentPattern("");
            frame.showFolders(controller.listDirs());
            showFiles();
            updateCurrentPath();
        }

    }

    /**
     * A null selection is ignored. A real file is stored, then returned to the caller at once,
     * which closes this activity.
     */
    public void setFileSelected(File newSelectedFile){
        if(newSelectedFile != null){
            controller.setFileSelected(newSelectedFile);
            sendSelectedFile();
        }
    }

    // 1000 is the filter request code
    public void showKeyboard(int requestCode){
        // Any request code other than the filter code is ignored.
        if(requestCode == 1000){
            // The current pattern is prefilled, so the user edits the filter instead of retyping
            // it.
            String oldFilterPattern = frame.getCurrentPattern();
            showKeyboard(MsgCloud.getMessage("Filter"), oldFilterPattern, requestCode);
        }
    }


    private void configureLayout(){

        ScreenHelper.Initialize(FileNavigationActivity.this);

        layoutHelper.setMessageBox(this.messageBox);
        layoutHelper.setFrame(frame);

    }

    private void initializeUI(){
        updateCurrentPath();
        showFolders();
        showFiles();
    }

    private void updateCurrentPath(){
        frame.showCurrentPath(controller.getCurrentPath());
    }

    /**
     * The keyboard's answer comes back in onActivityResult under the same request code.
     */
    private void showKeyboard(String caption, String value, int requestCode){

        Intent keyboardIntent = new Intent(this, HioBotKeyboardInputActivity.class);
        keyboardIntent.putExtra("caption", caption);
        keyboardIntent.putExtra("isConfiguration", true);

        if(value != null){
            keyboardIntent.putExtra("defaultValue", value);
        }

        startActivityForResult(keyboardIntent, requestCode);

    }

    private void sendSelectedFile(){
        Intent result = new Intent();
        // getSelectedFile is set here, because setFileSelected calls this only after storing a
        // non-null file.
        result.putExtra(SELECTED_FILE, controller.getSelectedFile().getAbsolutePath());
        this.setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // A canceled keyboard leaves the filter and the listing unchanged.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 1000){
                // The returned text becomes both the stored pattern and the single pattern used
                // for listing.
                final String filterValue = data.getStringExtra("value");
                frame.setCurrentPattern(filterValue);
                showFiles(filterValue);
            }
        }
    }

}
