/*
 * Asks for the runtime permissions named in the launching intent's "permissions" extra, then
 * passes the returned names and grant results to b_2.b in an intent with action
 * "ixlelor.view.permissions" and closes; without that extra it closes at once.
 */
package tv.ixlelor.easelivesdk.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;

import xo.b_2;

public class PermissionActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // An intent missing the extra finishes before any window change or request is made.
        if( intent == null || !intent.hasExtra("permissions") ){
            finish();
            return;
        }

        setFinishOnTouchOutside(false);
        getWindow().setStatusBarColor( Color.TRANSPARENT );

        Intent permission_request_intent = getIntent();
        // The code 19191 must match the check in onRequestPermissionsResult, or no result intent
        // is sent.
        requestPermissions(permission_request_intent.getStringArrayExtra("permissions"), 19191);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Results for other request codes skip the result intent and do not finish the activity.
        if(19191 == requestCode){
            Intent intent = new Intent();
            intent.setAction("ixlelor.view.permissions");
            intent.putExtra("permissions", permissions);
            intent.putExtra("grant_results", grantResults);
            b_2.b(this,intent);
            finish();
        }

        // Runs for every request code, including after finish() for 19191.
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
    }
}
