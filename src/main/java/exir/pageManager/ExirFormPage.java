/*
 * Android activity that shows a form page whose content and commands come from an
 * ExirFormPageHolder, found in SabaObjectRepository by an id passed in the launch intent. Creation
 * copies style attributes from the holder's XML page and picks a layout by page style. It then has
 * the holder build the form elements and default commands. Menu, back, command and restart events
 * are forwarded to the holder, and activity results handle QR scans, camera captures and gallery
 * picks.
 */
package exir.pageManager;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.saba.R;

import java.io.FileNotFoundException;

import javax.microedition.lcdui.Image;

import saba.portlets.SabaFormPage;

import sama.framework.app.utils.Camera;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.menu.Command;
import sama.framework.utils.SamaUtils;

import utils.android.SabaObjectRepository;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class ExirFormPage extends SabaFormPage implements ExirPageInteface {

    /**
     * Must be set before any callback below runs, because each callback calls it directly.
     */
    protected ExirFormPageHolder holder;
 public  int menuCommandSelectedValue;

	  /**
	   * camera and image must be set before a camera (2500) or gallery (200) request returns,
	   * because onActivityResult writes the resulting bitmap into image.
	   */
	  public Camera camera;
	  public ImageView image;
	  Bitmap actuallyUsableBitmap;
	  private String imagePath;

	public ExirFormPage() {
        super();
    }

    public ExirFormPage(final ExirFormPageHolder containerPageHolder) {
        super();
        holder = containerPageHolder;
    }

    public void onCreate(final Bundle savedInstanceState,boolean key) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = super.getIntent();

        // The id comes from the "holder" intent extra, or 0 when the extra is absent. If the
        // lookup yields null, the app ends through exitApplicationOnInit instead of building the
        // page.
        holder = (ExirFormPageHolder) SabaObjectRepository.getInstance().getObject(intent.getIntExtra("holder", 0));
        if (holder == null) {
            exitApplicationOnInit(savedInstanceState);
        } else {

            if (holder != null && holder.androidMasterPageController != null) {
                // The styles are copied onto the master page controller before the controller is
                // handed to setMasterPage.
                holder.androidMasterPageController.containerStyle = holder.xmlPage.getAttribute(holder,"containerStyle") ;
                holder.androidMasterPageController.pageStyle = holder.xmlPage.getAttribute(holder, "pageStyle");
                holder.androidMasterPageController.formStyle = holder.xmlPage.getAttribute(holder, "formStyle");
                setMasterPage(holder.androidMasterPageController);
            }

            createBase(savedInstanceState);
            String pStyle = holder.androidMasterPageController == null ? null : holder.androidMasterPageController.pageStyle;

            // Layout by page style: "stlogin" goes through superSetContentView, each of the four
            // samaLayout names maps to its own layout, and any other value or a missing controller
            // gets form_page.
            if ( pStyle != null && pStyle.equals("stlogin")) {
                superSetContentView(R.layout.login_form_page_old);
            } else if ( pStyle != null && pStyle.equals("samaLayout")) {
                super.setContentView(R.layout.form_samalayout_page);
            } else if ( pStyle != null && pStyle.equals("samaLayoutActionBar")) {
                super.setContentView(R.layout.form_samalayout_actionbar_page);
            } else if ( pStyle != null && pStyle.equals("samaLayoutScroll")) {
                super.setContentView(R.layout.form_samalayout_page_scroll);
            } else if ( pStyle != null && pStyle.equals("samaLayoutActionBarScroll")) {
                super.setContentView(R.layout.form_samalayout_actionbar_scroll_page);
            } else {
                super.setContentView(R.layout.form_page);
            }
            // The holder hooks run in this order once the content view is set: after-create with
            // this activity, then element creation, then default commands.
            androidAfterOnCreate();
            holder.androidCreateFormElements();
            holder.androidInitDefaultCommands();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        // parseActivityResult returns null for requests that are not scans. A scan with contents
        // is stored on the holder and raised as the "QRCodeScanResult" signal. An empty scan
        // string returns at once, skipping the camera, gallery and super handling below.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null && scanResult.getContents() != null) {
            holder.barcodeResult = scanResult.getContents();
            Log.e("qrcode : " , holder.barcodeResult);
             if (holder.barcodeResult == null || holder.barcodeResult.equals(""))
                 return;
             
             final String doSignal = "QRCodeScanResult";
             
             holder.doSignal(doSignal);
         }
        
      System.out.println("Exir Debuger : camera: 2 ");
      // result of the camera capture request
      if (requestCode == 2500) {
        if (resultCode == RESULT_OK) {
          try {
          System.out.println("Exir Debuger : camera: 3 ");
            // Any failure while reading the capture is shown as a message and logged, not thrown.
            actuallyUsableBitmap = camera.getCameraBitmap();
            image.setImageBitmap(actuallyUsableBitmap);
          System.out.println("Exir Debuger : camera: 3 "+image.getScaleType().name());

          } catch (Exception e) {
            showMessage(e.toString());
            Log.e("Camera", e.toString());
              System.out.println("Exir Debuger : camera:  "+e.toString());
          }
        } else {
          System.out.println("Exir Debuger : camera: 4 ");
        }
      }

      // result of the gallery image pick request
      if (requestCode == 200) {
          if (resultCode == RESULT_OK) {

              // With a null path nothing changes. Otherwise the picked image is decoded
              // downsampled, shown, and its file path is kept in imagePath.
              Uri selectedImageUri = data.getData();
              try
              {
                  if(selectedImageUri.getPath() != null)
                  {
                      actuallyUsableBitmap = getBitmap(selectedImageUri);
                      image.setImageBitmap(actuallyUsableBitmap);

                      imagePath = SamaUtils.getRealPathFromURI(this, selectedImageUri);
                  }
              }catch (Exception e)
              {
                  Toast.makeText(getApplicationContext(), "Internal error",
                          Toast.LENGTH_LONG).show();
                  Log.e(e.getClass().getName(), e.getMessage(), e);

              }
          }
      }

        // Reached for every request code unless the empty-scan return above was taken.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the image at an inSampleSize of 4, so each side is a quarter of the original: a
     * 4000x3000 photo becomes 1000x750, a sixteenth of the pixels. Opening the descriptor can
     * throw FileNotFoundException to the caller, while a failure to close it is only printed.
     */
    public Bitmap getBitmap(Uri selectedImageUri) throws FileNotFoundException
    {
        Uri selectedImage = selectedImageUri;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        AssetFileDescriptor fileDescriptor =
                getContentResolver().openAssetFileDescriptor(selectedImage, "r");

        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(),
                null , options);
        try {
            fileDescriptor.close();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        holder.androidCreateOptionsMenu(menu,false);
        return true;
    }
    

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        holder.androidPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // The holder returns true when it has handled back itself; only otherwise does the
        // activity's default back behaviour run.
        if (!holder.androidHandleOnBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item id is used as the holder's command id, which is the same path
        // commandAction takes.
        holder.doCommand(item.getItemId());
        return true;
    }

    @Override
    protected void initFormElements(TransparentForm form) {
        // Without formLook no background image is passed.
        Image img = formLook == null ? null : formLook.backImg;
        holder.createFormElements(form, img);
    }

    @Override
    protected void onRestart() {
        holder.androidResume();
        super.onRestart();
    }

    @Override
    public void commandAction(Command cmd) {
        holder.doCommand(cmd.getID());
    }

    protected void androidAfterOnCreate() {
        holder.androidAfterPageCreate(this);
    }

    public void setFormPageHolder(ExirFormPageHolder holder) {
        this.holder = holder;
    }

    @Override
    public int getMenuCommandSelectedValue() {
        return menuCommandSelectedValue;
    }

    @Override
    public void setMenuCommandSelectedValue(int menuCommandSelectedValue) {
        this.menuCommandSelectedValue = menuCommandSelectedValue;
    }

    @Override
    public ExirPageHolder getPageHolder() {
        return holder;
    }

    @Override
    public void reset(){

        // Clears the form body and has the holder build its elements again. If the current layout
        // has no body_form_layout, nothing happens.
        LinearLayout bodyForm = (LinearLayout)findViewById(R.id.body_form_layout);
        if (bodyForm != null){
            bodyForm.removeAllViews();
            holder.androidCreateFormElements();
        }
    }
}
