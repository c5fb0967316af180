/*
 * Checks and requests Android runtime permissions through a fluent Request. Permissions already
 * held are answered at once. When the context is a FragmentActivity, missing permissions are asked
 * for through a headless fragment, which passes the system result back to its Request and then
 * removes itself. Results go to onGranted with the held list or to onDenied with the refused list.
 */
package android.common.lib.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Permission checks and runtime requests (through a headless fragment of the activity). */
public class PermissionUtils {
    public static PermissionChecker obtainChecker(Context context) {
        return new PermissionChecker(context);
    }

    public static Request obtainRequest(Context context) {
        return new Request(context);
    }

    /** One request: the permissions and what to do with the granted and the denied ones. */
    public static class Request {
        private final Context context;
        private final List<String> permissions = new ArrayList<>();
        private PermissionResult<List<String>> granted, denied;

        Request(Context context) {
            this.context = context;
        }

        public Request permission(String... perms) {
            permissions.addAll(Arrays.asList(perms));
            return this;
        }

        public Request onGranted(PermissionResult<List<String>> r) {
            granted = r;
            return this;
        }

        public Request onDenied(PermissionResult<List<String>> r) {
            denied = r;
            return this;
        }

        public void request() {
            List<String> missing = new ArrayList<>();
            for (String p : permissions)
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            // When everything is held, granted receives a copy of the full requested list
            // synchronously and no dialog appears; an empty request also lands here.
            if (missing.isEmpty()) {
                if (granted != null) granted.onResult(new ArrayList<>(permissions));
                return;
            }
            // Without a FragmentActivity there is nothing to host the fragment, so the missing
            // permissions are reported as denied without asking.
            if (!(context instanceof FragmentActivity)) {
                if (denied != null) denied.onResult(missing);
                return;
            }
            RequestFragment f = new RequestFragment();
            f.request = this;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(f, "permission_request").commitNowAllowingStateLoss();
            f.requestPermissions(missing.toArray(new String[0]), 0x5e);
        }

        void deliver(String[] perms, int[] results) {
            List<String> yes = new ArrayList<>(), no = new ArrayList<>();
            // yes is rebuilt from the current state of every requested permission, so it includes
            // ones held before the dialog, while no lists only refusals from this result.
            for (String p : permissions) if (ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED) yes.add(p);
            for (int i = 0; i < perms.length; i++) if (results[i] != PackageManager.PERMISSION_GRANTED) no.add(perms[i]);
            if (no.isEmpty()) {
                if (granted != null) granted.onResult(yes);
            } else if (denied != null) denied.onResult(no);
        }
    }

    /** Receives the result of one runtime request, then removes itself. */
    public static class RequestFragment extends Fragment {
        Request request;

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] perms, @NonNull int[] results) {
            if (request != null) request.deliver(perms, results);
            // The fragment removes itself after each result, so repeated requests do not pile up
            // fragments.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
