/*
 * A dialog fragment shows a non-cancelable loading view while one file operation runs on a
 * RecordingTransfer. Once its view exists, it reads the "btnCase" argument, prepares the window
 * and creates the transfer object, then starts export, cache clearing or import. setupDialog has
 * to run before runAction, because runAction calls methods on the transfer object that setupDialog
 * creates.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.rendavio.evsadex.R;

import java.io.IOException;
import java.util.Objects;

import app.binding.FileLoadingDialogBinding;

import app.history.RecordingTransfer;

public class LoadingDialog extends AppCompatDialogFragment {
   /**
    * Binding for the inflated layout, set in onCreateView; its root is the fragment's view.
    */
   private FileLoadingDialogBinding binding;
   private RecordingTransfer fileManager;
   /**
    * Operation name from the "btnCase" argument, which must be present because runAction calls
    * equals on it.
    */
   private String action;

   private void readArguments() {
      this.action = this.getArguments().getString("btnCase");
   }

   private void runAction() {
      // "export" and "clearFile" hand this dialog to the transfer object. Any other value starts
      // an import and dismisses according to the returned flag.
      if (this.action.equals("export")) {
         try {
            this.fileManager.exportRecordings(this.requireActivity(), this);
         } catch (IOException e) {
            // The exception is only printed; nothing else is done with it here.
            e.printStackTrace();
         }
      } else if (this.action.equals("clearFile")) {
         this.fileManager.clearCacheFiles(this.requireActivity(), this);
      } else {
         this.dismissWithDelay(this.fileManager.importRecordings(this.requireContext(), this));
      }

   }

   /**
    * With true, a new thread sleeps one second and then dismisses; with false the dialog closes at
    * once.
    */
   private void dismissWithDelay(boolean delayed) {
      if (delayed) {
         (new Thread() {
            @Override
            public void run() {
               super.run();

               try {
                  Thread.sleep(1000L);
                  LoadingDialog.this.dismiss();
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }

            }
         }).start();
      } else {
         this.dismiss();
      }

   }

   private View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.binding = FileLoadingDialogBinding.inflate(inflater, container, false);
      return this.binding.getRoot();
   }

   private void setupDialog() {
      // Back presses and outside taps cannot close the dialog, so it closes only through a dismiss
      // call.
      this.setCancelable(false);
      Dialog dialog = this.getDialog();
      Objects.requireNonNull(dialog);
      if (dialog.getWindow() != null) {
         Window window = this.getDialog().getWindow();
         Objects.requireNonNull(window);
         window.setBackgroundDrawableResource(R.color.transparent);
         // A transparent background with no dimming leaves the layout's content over an undimmed
         // screen.
         this.getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      }

      this.fileManager = new RecordingTransfer();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return this.inflateView(inflater, container, savedInstanceState);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Order matters: runAction needs both the action name and the transfer object created by
      // setupDialog.
      this.readArguments();
      this.setupDialog();
      this.runAction();
   }
}
