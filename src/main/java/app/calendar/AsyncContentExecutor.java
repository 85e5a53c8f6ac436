/*
 * Queues content-resolver work on one shared HandlerThread, made on first use and then kept. A
 * request carries its operation code, the call's arguments and a reply handler. The worker fills
 * in result and sends the request back in a Message. With one thread for all, requests run one at
 * a time, in the order their delays expire.
 */
package app.calendar;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Runs AsyncContentHandler's requests one after another on a worker thread and answers each on
 * its handler, so on the looper of the thread that made the handler.
 */
final class AsyncContentExecutor {
    /**
     * Null until the first execute, then never replaced.
     */
    static Handler worker;

    static final class AsyncContentRequest {
        int operation;
        ContentResolver resolver;
        Handler replyTo;
        int token;
        Cursor cursor;
        Uri uri;
        String[] projection;
        String selection;
        String[] selectionArgs;
        String sortOrder;
        ContentValues values;
        long delayMillis;
        String authority;
        ArrayList<ContentProviderOperation> operations;
        Object result;
    }

    /**
     * Synchronized so that two first calls cannot start two worker threads; a delayMillis of 0
     * runs the request as soon as the worker is free.
     */
    static synchronized void execute(Context context, final AsyncContentRequest request) {
        if (worker == null) {
            HandlerThread thread = new HandlerThread("AsyncContentExecutor");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        worker.postDelayed(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        }, request.delayMillis);
    }

    private static void perform(AsyncContentRequest request) {
        switch (request.operation) {
            // Codes: 1 query, 2 insert, 3 update, 4 delete, 5 batch; any other code leaves result
            // as it was but still replies.
            case 1:
                Cursor cursor = request.resolver.query(request.uri, request.projection, request.selection, request.selectionArgs, request.sortOrder);
                // Reads the rows here, off the caller's thread.
                if (cursor != null)
                    cursor.getCount();
                request.result = cursor;
                break;
            case 2:
                request.result = request.resolver.insert(request.uri, request.values);
                break;
            case 3:
                request.result = request.resolver.update(request.uri, request.values, request.selection, request.selectionArgs);
                break;
            case 4:
                request.result = request.resolver.delete(request.uri, request.selection, request.selectionArgs);
                break;
            case 5:
                try {
                    request.result = request.resolver.applyBatch(request.authority, request.operations);
                } catch (RemoteException | OperationApplicationException e) {
                    // A failed batch reports the exception itself as result, so the handler must
                    // check its type.
                    request.result = e;
                }
                break;
        }
        // what is the token, arg1 the operation and obj the request with its result; the message
        // is handled on replyTo's looper.
        Message reply = request.replyTo.obtainMessage(request.token, request.operation, 0, request);
        reply.sendToTarget();
    }
}
