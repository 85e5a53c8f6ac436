/*
 * Wraps content provider work (query, insert, update, delete, batch) in an
 * AsyncContentExecutor.AsyncContentRequest tagged with an operation code from 1 to 5. It passes
 * the request to AsyncContentExecutor.execute without waiting. Each request names this handler as
 * replyTo and carries the caller's serial number as its token. handleMessage unpacks replies and
 * forwards only query results, to onQueryComplete, which subclasses override.
 */
package app.calendar;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncContentHandler extends Handler {
    /**
     * Static, so serial numbers from nextToken are unique across all instances; getAndIncrement is
     * atomic, so concurrent callers never share a value.
     */
    private static AtomicInteger tokenCounter;

    private AsyncContentHandler replyHandler;

    private Context context;

    static {
        tokenCounter = new AtomicInteger(0);
    }

    /**
     * Handler's no-argument constructor binds to the creating thread's Looper, so replies are
     * handled on that thread.
     */
    public AsyncContentHandler(Context context) {
        replyHandler = this;
        this.context = context;
    }

    /**
     * Counts up from 0 and wraps to negative values after Integer.MAX_VALUE.
     */
    public static int nextToken() {
        return tokenCounter.getAndIncrement();
    }

    /**
     * The serial number becomes the request token; handleMessage reads it back from message.what
     * to tell which query a cursor answers.
     */
    public final void query(int serialNumber, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        AsyncContentExecutor.AsyncContentRequest request = new AsyncContentExecutor.AsyncContentRequest();
        // operation 1: query
        request.operation = 1;
        request.resolver = context.getContentResolver();
        request.replyTo = replyHandler;
        request.token = serialNumber;
        request.cursor = null;
        request.uri = uri;
        request.projection = projection;
        request.selection = selection;
        request.selectionArgs = selectionArgs;
        request.sortOrder = sortOrder;

        // Nothing is returned here; the cursor is only seen through onQueryComplete.
        AsyncContentExecutor.execute(context, request);
    }

    public final void insert(int serialNumber, Uri uri, ContentValues values) {
        AsyncContentExecutor.AsyncContentRequest request = new AsyncContentExecutor.AsyncContentRequest();
        // operation 2: insert
        request.operation = 2;
        request.resolver = context.getContentResolver();
        request.replyTo = replyHandler;
        request.token = serialNumber;
        request.cursor = null;
        request.uri = uri;
        request.values = values;
        request.delayMillis = 0L;

        AsyncContentExecutor.execute(context, request);
    }

    public final void update(int serialNumber, Uri uri, ContentValues values) {
        AsyncContentExecutor.AsyncContentRequest request = new AsyncContentExecutor.AsyncContentRequest();
        // operation 3: update
        request.operation = 3;
        request.resolver = context.getContentResolver();
        request.replyTo = replyHandler;
        request.token = serialNumber;
        request.cursor = null;
        request.uri = uri;
        request.values = values;
        request.selection = null;
        request.selectionArgs = null;
        request.delayMillis = 0L;

        AsyncContentExecutor.execute(context, request);
    }

    public final void delete(int serialNumber, Uri uri) {
        AsyncContentExecutor.AsyncContentRequest request = new AsyncContentExecutor.AsyncContentRequest();
        // operation 4: delete
        request.operation = 4;
        request.resolver = context.getContentResolver();
        request.replyTo = replyHandler;
        request.token = serialNumber;
        request.cursor = null;
        request.uri = uri;
        request.selection = null;
        request.selectionArgs = null;
        request.delayMillis = 0L;

        AsyncContentExecutor.execute(context, request);
    }

    /**
     * Operations are addressed by an authority string, not a uri; handleMessage dispatches only
     * code 1, so a batch reply reaches no callback.
     */
    public final void applyBatch(int serialNumber, String authority, ArrayList<ContentProviderOperation> operations) {
        AsyncContentExecutor.AsyncContentRequest request = new AsyncContentExecutor.AsyncContentRequest();
        // operation 5: batch
        request.operation = 5;
        request.resolver = context.getContentResolver();
        request.replyTo = replyHandler;
        request.token = serialNumber;
        request.cursor = null;
        request.authority = authority;
        request.operations = operations;
        request.delayMillis = 0L;

        AsyncContentExecutor.execute(context, request);
    }

    /**
     * The default does nothing with the cursor; override it to use the query result.
     */
    public void onQueryComplete(int serialNumber, Cursor cursor) {
    }

    @Override
    public void handleMessage(Message message) {
        // message.obj must be the request itself, or the cast throws ClassCastException.
        AsyncContentExecutor.AsyncContentRequest request = (AsyncContentExecutor.AsyncContentRequest) message.obj;
        int serialNumber = message.what;
        // arg1 holds the operation code; codes 2 to 5 match no case.
        switch (message.arg1) {
            case 1:
                onQueryComplete(serialNumber, (Cursor) request.result);
                break;
        }
    }
}
