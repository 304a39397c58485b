// The example host: plays Unity's part, and the other apps' answers, under Robolectric.
// mvn -q test -Dtest=UnityHost -Dcalls=FILE runs FILE (see the README) a line at a time.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.rentetix.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /** This app's live activities, the newest last. */
    public final List<Activity> activities = new ArrayList<>();
    /** The newest activity of each class, kept after it finishes. */
    public final Map<Class<?>, Activity> made = new HashMap<>();
    /** The newest intent meant for another app. */
    public Intent external;

    /**
     * Order matters: logging and the media provider are set up before GameActivity opens, because
     * open() runs the activity and the looper at once.
     */
    @Before
    public void start() {
        // Echoes every android.util.Log line to the console, including the Unity lines that
        // unity() reads.
        ShadowLog.stream = System.out;
        // Registers MediaProvider under the media store authority, so MediaStore content URIs
        // resolve to it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // GameActivity becomes the first entry in activities, so top() points at it until
        // something else opens.
        open(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class));
    }

    @Test
    public void run() throws Exception {
        // The calls system property names the file; without it the default path is read.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            line = line.trim();
            // Lines are trimmed first, so an indented # line is also a comment.
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            List<String> words = new ArrayList<>();
            // Splits on whitespace but keeps a single-quoted run as one word without its quotes;
            // for example Cls Do 'a b' 3 gives Cls, Do, a b, 3.
            Matcher m = Pattern.compile("'([^']*)'|(\\S+)").matcher(line);
            while (m.find()) words.add(m.group(1) != null ? m.group(1) : m.group(2));
            // result STATUS key=value ... answers the pending outside request; any status but OK
            // counts as cancelled.
            if (words.get(0).equals("result")) {
                Intent data = new Intent();
                for (String pair : words.subList(2, words.size())) {
                    // Splits at the first = only, so a value may itself contain =; each pair needs
                    // at least one =.
                    String[] kv = pair.split("=", 2);
                    // A data value with a colon is parsed as a URI; without one it is treated as a
                    // file path relative to the working directory.
                    if (!kv[0].equals("data")) data.putExtra(kv[0], kv[1]);
                    else data.setData(kv[1].contains(":") ? Uri.parse(kv[1]) : Uri.fromFile(new File(kv[1]).getAbsoluteFile()));
                }
                answer(words.get(1).equals("OK") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            } else if (words.get(0).equals("broadcast")) {
                // Sends a bare intent with that action to the whole app, then settles so receivers
                // and anything they start get to run.
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(words.get(1)));
                settle();
            } else {
                // Any other line is class, method, then arguments; the return value is printed.
                print(call(words.get(0), words.get(1), words.subList(2, words.size())));
            }
        }
    }

    /** Calls a method as Unity does: on the class, or on what its instance() or GetChatLogin() returns. */
    public Object call(String className, String name, List<String> args) throws Exception {
        // Takes the first public method, inherited ones included, with a matching name and
        // argument count; overloads with the same count are not told apart.
        Class<?> type = Class.forName(className);
        for (Method method : type.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (!method.getName().equals(name) || params.length != args.size()) continue;
            Object[] values = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                String arg = args.get(i);
                // Only int and String[] parameters are converted: an int is parsed, and a String[]
                // is the argument split at commas ("a,b" gives [a, b]); every other parameter
                // receives the raw string.
                values[i] = params[i] == int.class ? (Object) Integer.parseInt(arg)
                        : params[i] == String[].class ? arg.split(",") : arg;
            }
            // Static methods get no receiver; otherwise instance() supplies one.
            Object target = Modifier.isStatic(method.getModifiers()) ? null : instance(type);
            Object result = method.invoke(target, values);
            // Settles after each call, so activities the call started are open before the next
            // line runs.
            settle();
            return result;
        }
        throw new NoSuchMethodException(className + "." + name);
    }

    /**
     * Tries a static no-argument instance(), then GetChatLogin(); if the class has neither, falls
     * back to the newest opened activity of exactly that class, or null.
     */
    private Object instance(Class<?> type) throws Exception {
        for (String getter : new String[]{"instance", "GetChatLogin"}) {
            try {
                return type.getMethod(getter).invoke(null);
            } catch (NoSuchMethodException e) {
                // try the next one
            }
        }
        return made.get(type);
    }

    /**
     * A byte[] is shown as its length and UTF-8 text, since its toString would show only the
     * array's identity.
     */
    private static void print(Object result) {
        if (result instanceof byte[]) {
            byte[] bytes = (byte[]) result;
            System.out.println("= " + bytes.length + " bytes: " + new String(bytes, StandardCharsets.UTF_8));
        } else {
            System.out.println("= " + result);
        }
    }

    /** Answers the newest startActivityForResult of the top activity, as the other app would. */
    public void answer(int resultCode, Intent data) {
        // receiveResult looks up the request code that external was started with, so the top
        // activity must be the one that sent the newest outside intent.
        shadowOf(top()).receiveResult(external, resultCode, data);
        settle();
    }

    public Activity top() {
        // Throws when no live activity is left.
        return activities.get(activities.size() - 1);
    }

    /** Runs the main looper, opens each activity of this app that was started and drops finished ones. */
    public void settle() {
        Application app = RuntimeEnvironment.getApplication();
        // idle() runs every task already due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        // Drains every recorded activity start. Starts aimed at this app's package are opened.
        // Others are printed and kept in external, so the last one wins. Because open() settles
        // again, chained starts are followed depth-first.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName component = intent.getComponent();
            if (component != null && component.getPackageName().equals(app.getPackageName())) {
                open(intent);
            } else {
                System.out.println("intent for another app: " + intent + " " + intent.getExtras());
                external = intent;
            }
        }
        // Finished activities leave activities but stay in made.
        activities.removeIf(Activity::isFinishing);
    }

    public void open(Intent intent) {
        try {
            // The target class must be on the test classpath and extend Activity, or asSubclass
            // throws ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start and resume before it is recorded.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            activities.add(activity);
            made.put(type, activity);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Handles whatever the new activity started during setup.
        settle();
    }

    /** What the code sent to Unity, as gameObject.method(message) lines. */
    public static List<String> unity() {
        List<String> lines = new ArrayList<>();
        // The log keeps every line logged so far in the test, so lines from earlier calls are
        // included unless cleared.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) lines.add(item.msg);
        return lines;
    }

    /** The device's media store: each inserted row's file lies in the cache folder, as on Android. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Last id handed out by insert; it starts at 0, so the first row gets id 1.
         */
        private long rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the next id to the given URI, so the third insert gets /3; the values are
            // not stored.
            return ContentUris.withAppendedId(uri, ++rows);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The mode string is parsed as usual, so "w" creates the backing file; opening an id
            // for reading before it was written throws FileNotFoundException.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Reports one changed row without storing anything.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Returns 1 only if the backing file existed and was deleted.
            return file(uri).delete() ? 1 : 0;
        }

        private File file(Uri uri) {
            // Id 3 maps to the file media3 in the cache directory.
            return new File(getContext().getCacheDir(), "media" + uri.getLastPathSegment());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // No rows can be queried; callers always get null.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every row is reported as a JPEG.
            return "image/jpeg";
        }
    }
}
