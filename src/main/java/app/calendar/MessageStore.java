/*
 * Keeps pushed messages in an SQLite table and turns the due ones into notifications.
 * importMessages parses a JSON payload into Message objects and scales their times from seconds to
 * milliseconds. It then either upserts each one through storeMessage or, for a test action, posts
 * it straight away. After a real import, showPendingMessages posts the messages whose window
 * covers the current time and whose shown column is null or zero, then schedules the next alarm.
 * The queries share one window rule, message_time <= now < message_expires, paired with
 * nullOrZeroClause on a flag column.
 */
package app.calendar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;

import com.lionscribe.heb.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageStore implements UpdateListener {
   /**
    * Set only by MessageStore(MessageHost); the no-argument constructor leaves it null, and
    * onUpdate dereferences it.
    */
   private MessageHost owner;

   MessageStore() {
   }

   /**
    * Creates the table with three indexes: one on type, one on the time window plus the shown and
    * deleted flags the queries filter on, and one on the event range. The column names must match
    * those written by storeMessage and read by readMessage.
    */
   public static void createTable(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE table_messages (_id INTEGER PRIMARY KEY,message_type TEXT COLLATE NOCASE,message_time INTEGER,message_expires INTEGER,message_title TEXT,message_summary TEXT,message_details TEXT,message_alert INTEGER,message_vibrate INTEGER,message_start INTEGER,message_end INTEGER,message_shown INTEGER,message_opened INTEGER,message_deleted INTEGER,message_reserved_string_1 TEXT,message_reserved_string_2 TEXT,message_reserved_integer_1 INTEGER,message_reserved_integer_2 INTEGER,message_reserved_real_1 REAL,message_reserved_real_2 REAL);");
      db.execSQL("CREATE INDEX message_type_index ON table_messages(message_type);");
      db.execSQL("CREATE INDEX message_time_index ON table_messages(message_time, message_expires, message_shown, message_deleted);");
      db.execSQL("CREATE INDEX message_event_index ON table_messages(message_start, message_end);");
   }

   /**
    * Drops any existing table, discarding every stored message, then rebuilds the same schema as
    * createTable, so the two SQL texts have to be kept in step.
    */
   public static void recreateTable(SQLiteDatabase db) {
      db.execSQL("DROP TABLE IF EXISTS table_messages");
      db.execSQL("CREATE TABLE table_messages (_id INTEGER PRIMARY KEY,message_type TEXT COLLATE NOCASE,message_time INTEGER,message_expires INTEGER,message_title TEXT,message_summary TEXT,message_details TEXT,message_alert INTEGER,message_vibrate INTEGER,message_start INTEGER,message_end INTEGER,message_shown INTEGER,message_opened INTEGER,message_deleted INTEGER,message_reserved_string_1 TEXT,message_reserved_string_2 TEXT,message_reserved_integer_1 INTEGER,message_reserved_integer_2 INTEGER,message_reserved_real_1 REAL,message_reserved_real_2 REAL);");
      db.execSQL("CREATE INDEX message_type_index ON table_messages(message_type);");
      db.execSQL("CREATE INDEX message_time_index ON table_messages(message_time, message_expires, message_shown, message_deleted);");
      db.execSQL("CREATE INDEX message_event_index ON table_messages(message_start, message_end);");
   }

   /**
    * This is an upsert keyed on msg.id as _id. An update runs first and an insert only when no
    * row matched, so re-importing an ID overwrites that row. message_deleted is never written
    * here: an update keeps its stored value, and an insert leaves it NULL.
    */
   public static void storeMessage(SQLiteDatabase db, Message msg) {
      ContentValues values = new ContentValues();
      values.put("_id", Integer.valueOf(msg.id));
      values.put("message_type", msg.format);
      values.put("message_time", Long.valueOf(msg.time));
      values.put("message_expires", Long.valueOf(msg.expires));
      values.put("message_title", msg.title);
      values.put("message_summary", msg.summary);
      values.put("message_details", msg.body);
      // Booleans go in as 1 or 0; readMessage turns any nonzero value back into true.
      values.put("message_alert", Integer.valueOf(msg.alert ? 1 : 0));
      values.put("message_vibrate", Integer.valueOf(msg.vibrate ? 1 : 0));
      values.put("message_start", Long.valueOf(msg.eventStart));
      values.put("message_end", Long.valueOf(msg.eventEnd));
      // firstOpenedTime is stored in message_shown and read back into the same field, so a nonzero
      // value here keeps the row out of showPendingMessages.
      values.put("message_shown", Long.valueOf(msg.firstOpenedTime));
      values.put("message_opened", Integer.valueOf(msg.openCount));
      if(db.update("table_messages", values, "_id=" + msg.id, null) == 0) {
         db.insert("table_messages", null, values);
      }

   }

   /**
    * Stamps currentTimeMills into message_shown on each row that is due at that instant and not
    * yet stamped, so later showPendingMessages calls skip those rows; a row already stamped keeps
    * its first time.
    */
   public static void markShown(long currentTimeMills) {
      SQLiteDatabase db = GeofenceDbHelper.getInstance().getWritableDatabase();
      // The time is quoted as a text literal; SQLite applies the INTEGER columns' numeric affinity
      // to it, so the comparisons stay numeric.
      String currentTime = "'" + currentTimeMills + "'";
      String where = "message_time <= " + currentTime + " AND  " + "message_expires" + " > " + currentTime + " AND  " + nullOrZeroClause("message_shown");
      ContentValues values = new ContentValues();
      values.put("message_shown", Long.valueOf(currentTimeMills));
      db.update("table_messages", values, where, null);
   }

   /**
    * Returns non-deleted messages whose window contains now, newest first, positioned on the first
    * row. The caller owns the cursor and has to close it. With no match, moveToFirst fails and the
    * cursor has no current row.
    */
   public static Cursor queryCurrentMessages(SQLiteDatabase db) {
      String currentTime = "'" + System.currentTimeMillis() + "'";
      String selection = nullOrZeroClause("message_deleted") + " AND " + "message_time" + "<=" + currentTime + " AND " + "message_expires" + ">" + currentTime;
      Cursor result = db.query("table_messages", null, selection, null, null, null, "message_time DESC");
      if(result != null) {
         result.moveToFirst();
      }

      return result;
   }

   /**
    * Expects ACTION and a MESSAGES array whose entries carry ID, type, time, expires, title,
    * summary, details, alert and vibrate, plus eventstart and eventend for type cal. A missing key
    * throws JSONException, which is printed and ends the loop, so entries before it stay stored
    * and the rest are dropped.
    */
   public static void importMessages(Context context, JSONObject json) {
      SQLiteDatabase db = null;
      boolean test = false;

      try {
         db = GeofenceDbHelper.getInstance().getWritableDatabase();
         test = json.getString("ACTION").equals("test");
         JSONArray messages = json.getJSONArray("MESSAGES");

         for(int i = 0; i < messages.length(); ++i) {
            JSONObject jsonMessage = messages.getJSONObject(i);
            Message msg = new Message();
            msg.id = jsonMessage.getInt("ID");
            msg.format = jsonMessage.getString("type");
            msg.time = jsonMessage.getLong("time");
            msg.expires = jsonMessage.getLong("expires");
            msg.title = jsonMessage.getString("title");
            msg.summary = jsonMessage.getString("summary");
            msg.body = jsonMessage.getString("details");
            msg.alert = jsonMessage.getInt("alert") != 0;
            msg.vibrate = jsonMessage.getInt("vibrate") != 0;
            // Only cal messages carry an event range; the others keep 0, which postNotification
            // reads as no event time.
            msg.eventStart = msg.format.equals("cal")?jsonMessage.getLong("eventstart"):0L;
            msg.eventEnd = msg.format.equals("cal")?jsonMessage.getLong("eventend"):0L;
            // The payload gives seconds while the queries compare against
            // System.currentTimeMillis, so each time is scaled to milliseconds, e.g. time 90
            // becomes 90000.
            msg.time *= 1000L;
            msg.expires *= 1000L;
            msg.eventStart *= 1000L;
            msg.eventEnd *= 1000L;
            // Test messages are posted at once, numbered by their position in the array, and never
            // reach the table, whatever their time window.
            if(test) {
               postNotification(context, msg, i + 1);
            } else {
               storeMessage(db, msg);
            }
         }
      } catch (JSONException e) {
         e.printStackTrace();
      } finally {
         // Closed before showPendingMessages, which fetches its own database from the helper.
         if(db != null) {
            db.close();
         }

      }

      // test is still false when reading ACTION threw, so pending messages are shown in that case
      // too; when MESSAGES failed instead, test keeps the value already read.
      if(!test) {
         showPendingMessages(context);
      }

   }

   /**
    * Posts every due, unshown message oldest first, numbered 1..n, without marking any of them
    * shown. It then schedules an alarm at the earliest upcoming message, or 24 h ahead when there is
    * none. Always returns null.
    */
   public static Thread showPendingMessages(Context context) {
      SQLiteDatabase db = GeofenceDbHelper.getInstance().getReadableDatabase();
      String currentTime = "'" + System.currentTimeMillis() + "'";
      Cursor c = db.query("table_messages", null, "message_time <= " + currentTime + " AND  " + "message_expires" + " > " + currentTime + " AND " + nullOrZeroClause("message_shown"), null, null, null, "message_time ASC");
      int i = 0;
      // Nothing here writes message_shown, so a due message matches again and is posted again on
      // every call until markShown stamps it or it expires.
      if(c.moveToFirst()) {
         do {
            Message msg = readMessage(c);
            ++i;
            postNotification(context, msg, i);
         } while(c.moveToNext());
      }

      c.close();
      long nextTime = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS;
      // Same window as above except that message_time must be strictly after now, so a message
      // already due is never picked as the next alarm.
      c = db.query("table_messages", null, "message_time > " + currentTime + " AND  " + "message_expires" + " > " + currentTime + " AND " + nullOrZeroClause("message_shown"), null, null, null, "message_time ASC", "1");
      if(c.moveToFirst()) {
         nextTime = c.getLong(c.getColumnIndex("message_time"));
      }

      c.close();
      AdAlarmService.scheduleAlarm(context, nextTime, 1, false);
      db.close();
      return null;
   }

   /**
    * Fetches one row by _id and maps it with readMessage, then closes the cursor and the helper's
    * database before returning.
    */
   public static Message loadMessage(long id) {
      SQLiteDatabase db = GeofenceDbHelper.getInstance().getReadableDatabase();
      Cursor c = db.query("table_messages", null, "_id=" + id, null, null, null, null);
      if(c != null) {
         c.moveToFirst();
      }

      Message msg = readMessage(c);
      c.close();
      db.close();
      return msg;
   }

   /**
    * Maps the row under the cursor by column name, so column order doesn't matter. It never moves
    * the cursor, so callers must position it first.
    */
   private static Message readMessage(Cursor cursor) {
      Message msg = new Message();
      msg.id = cursor.getInt(cursor.getColumnIndex("_id"));
      msg.format = cursor.getString(cursor.getColumnIndex("message_type"));
      msg.time = cursor.getLong(cursor.getColumnIndex("message_time"));
      msg.expires = cursor.getLong(cursor.getColumnIndex("message_expires"));
      msg.title = cursor.getString(cursor.getColumnIndex("message_title"));
      msg.summary = cursor.getString(cursor.getColumnIndex("message_summary"));
      msg.body = cursor.getString(cursor.getColumnIndex("message_details"));
      msg.alert = cursor.getInt(cursor.getColumnIndex("message_alert")) != 0;
      msg.vibrate = cursor.getInt(cursor.getColumnIndex("message_vibrate")) != 0;
      msg.eventStart = cursor.getLong(cursor.getColumnIndex("message_start"));
      msg.eventEnd = cursor.getLong(cursor.getColumnIndex("message_end"));
      msg.openCount = cursor.getInt(cursor.getColumnIndex("message_opened"));
      msg.firstOpenedTime = cursor.getLong(cursor.getColumnIndex("message_shown"));
      return msg;
   }

   /**
    * Posts only when alert is set. Every post uses id 999, so each one
    * replaces the previous notification. number carries the running count.
    */
   private static void postNotification(Context context, Message message, int number) {
      if(message.alert) {
         Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
         builder.setContentTitle(message.title).setContentText(message.summary).setSmallIcon(R.drawable.ic_launcher).setTicker(message.summary).setPriority(5).setNumber(number).setAutoCancel(true);
         // Only cal imports set eventStart above 0, so other messages keep the builder's default
         // timestamp.
         if(message.eventStart > 0L) {
            builder.setWhen(message.eventStart);
         }

         Intent notificationIntent = new Intent(context, MessageListActivity.class);
         // Every post passes the same request code and Intent, so each one resolves to the same
         // PendingIntent, which FLAG_ONE_SHOT allows to be sent once.
         PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 1, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
         builder.setContentIntent(contentIntent);
         NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
         Notification notification = builder.build();
         notification.number = number;
         notificationManager.notify(999, notification);
      }
   }

   /**
    * Treats NULL and 0 the same, since storeMessage never writes message_deleted and inserted rows
    * leave it NULL; for message_shown it yields (message_shown IS NULL OR message_shown=0).
    */
   private static String nullOrZeroClause(String columnName) {
      return "(" + columnName + " IS NULL OR " + columnName + "=0)";
   }

   MessageStore(MessageHost owner) {
      this.owner = owner;
   }

   /**
    * Lets the store act as an UpdateListener by passing each update on to the owner's refresh.
    */
   @Override
   public final void onUpdate() {
      this.owner.refresh();
   }
}
