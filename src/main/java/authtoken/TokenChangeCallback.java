/*
 * Bundles four unrelated callbacks in one class, each reading the stored target and int in its own
 * way. As a Supplier it rejects a stored mutation batch, using the int as the batch id. As a
 * ListenerSet event it forwards to a SimpleBasePlayer method chosen by mode. As an accessibility
 * command it forwards to SideSheetBehavior, and as a Task continuation it accepts or retries an
 * auth token request by comparing generations. The constructor takes the target, then the int,
 * then the mode.
 */
package authtoken;

import android.database.Cursor;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;

import app.util2.AppUtils;

import authmodel.AuthTokenResult;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.sidesheet.SideSheetBehavior;

import firestoreutil.Supplier;

import java.util.HashSet;

import local.LocalStore;
import local.MutationQueue;

import mivelor.AppContext;

import mutation.MutationBatch;

import storage.DataAccess;

public final class TokenChangeCallback implements Continuation, Supplier, ListenerSet.Event, AccessibilityViewCommand {
    public final int mode;
    public final Object target;
    public final int generation;

    public TokenChangeCallback(Object obj, int i, int i2) {
        this.mode = i2;
        this.target = obj;
        this.generation = i;
    }

    @Override
    public final Object get() {
        int i = this.generation;
        Object[] args = new Object[3];
        LocalStore localstore = (LocalStore) this.target;
        MutationQueue persistence = localstore.mutationQueue;
        // SUBSTR caps how much of the mutations column is read, using the limit bound as the first
        // argument.
        DataAccess statement = persistence.db.prepare("SELECT SUBSTR(mutations, 1, ?) FROM mutations WHERE uid = ? AND batch_id = ?");
        args[0] = Integer.valueOf(1000000);
        args[1] = persistence.uid;
        args[2] = Integer.valueOf(i);
        statement.bind(args);
        Cursor query = statement.run();
        MutationBatch bm = null;
        try {
            if (query.moveToFirst()) {
                byte[] blob = query.getBlob(0);
                bm = persistence.decodeBatch(i, blob);
            }
        } catch (Throwable error) {
            Throwable failure = error;
            if (query != null) {
                try {
                    query.close();
                } catch (Throwable closeError) {
                    Throwable suppressed = closeError;
                    failure.addSuppressed(suppressed);
                }
            }
            throw error;
        }
        // The cursor is closed here on the normal path, after reading at most the first row.
        query.close();
        // No row for this uid and batch id leaves bm null and fails this check.
        AppContext.check(bm != null, "Attempt to reject nonexistent batch!");
        // The batch is removed and the queue checked before references for the batch id are
        // released and the documents for its keys are refreshed and returned.
        persistence.removeBatch(bm);
        persistence.checkConsistency();
        localstore.references.releaseBatch(i);
        DataAccess statement2 = localstore.documents;
        HashSet hashSet = bm.getKeys();
        statement2.applyAll(((DataAccess) statement2.delegate).readAll(hashSet));
        DataAccess documents = localstore.documents;
        HashSet keysNoOverlay = bm.getKeys();
        return documents.getDocuments(keysNoOverlay);
    }

    @Override
    public final void invoke(Object obj) {
        // Mode 2 treats the target as a MediaItem; every other mode treats it as a
        // SimpleBasePlayer.State.
        switch(this.mode) {
            case 2:
                MediaItem mediaitem = (MediaItem) this.target;
                int i = this.generation;
                SimpleBasePlayer.m(mediaitem, i, (Player.Listener) obj);
                return;
            default:
                SimpleBasePlayer.State state = (SimpleBasePlayer.State) this.target;
                int i2 = this.generation;
                SimpleBasePlayer.O(state, i2, (Player.Listener) obj);
                return;
        }
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments bcom) {
        return SideSheetBehavior.a((SideSheetBehavior) this.target, this.generation, view, bcom);
    }

    @Override
    public final Object then(Task receivedToken) {
        FirebaseAuthCredentialsProvider provider = (FirebaseAuthCredentialsProvider) this.target;
        synchronized (provider) {
            // The token only counts if no user change happened since it was requested
            if (this.generation == provider.generation) {
                if (receivedToken.isSuccessful()) {
                    String tokenString = ((AuthTokenResult) receivedToken.getResult()).token;
                    return Tasks.forResult(tokenString);
                } else {
                    return Tasks.forException(receivedToken.getException());
                }
            } else {
                AppUtils.logFormatted(1, "FirebaseAuthCredentialsProvider", "getToken aborted due to token change");
                // getToken locks the same provider again, which Java allows for the thread already
                // holding it, and records the new generation.
                return provider.getToken();
            }
        }
    }
}
