package com.mobile.cloudcubic;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/**
 * The start: runs the app from WaitForActivity on the backend stand-in (Device follows it as a device
 * would), or with -Dactivity=NAME signs in through the login screen and opens NAME (unless it is the screen shown) with -Dextras
 * ("key=value,key:int=5,data.key=value": data.* go into the Bundle "data" that most screens read).
 * Then -Dsteps ("type:ID=TEXT;enter:ID;click:ID-or-text;click:ID=TEXT;row:ID=N;swipe:ID=N;touch:ID=F;scan:TEXT;back;wifi;restart") act in turn (enter: the
 * keyboard's action key; click:ID=TEXT the view ID nearest to TEXT, a chart touched on its first slice, click:LIST/ID=TEXT within LIST; swipe: a row swiped left, its menu open; touch: a tap at fraction F of the view's width (touch:ID=TEXT: in the middle of the view ID nearest to TEXT); scan: the scanner's camera shown TEXT as a QR code; wifi: the phone joins a Wi-Fi network; restart: the app
 * started again as a new process, its saved preferences kept). After the start and each
 * step it prints the screen's texts, dialog, toast and the requests sent, and writes target/screens/NN-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
    private final Device device = new Device();
    private int shot;

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "");
        if (name.isEmpty() || name.equals(WaitForActivity.class.getName())) {
            device.start(new Intent(RuntimeEnvironment.getApplication(), WaitForActivity.class));
        } else {
            device.signIn();
            show("sign in");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
            Bundle extras = new Bundle(), data = new Bundle();
            for (String extra : System.getProperty("extras", "").split(",")) {
                if (extra.isEmpty()) continue;
                String key = extra.substring(0, extra.indexOf('=')), value = extra.substring(extra.indexOf('=') + 1);
                Bundle into = extras;
                if (key.startsWith("data.")) {
                    into = data;
                    key = key.substring(5);
                }
                if (key.endsWith(":int")) into.putInt(key.substring(0, key.length() - 4), Integer.parseInt(value));
                else if (key.endsWith(":bool")) into.putBoolean(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
                else into.putString(key, value);
            }
            intent.putExtras(extras);
            if (!data.isEmpty()) intent.putExtra("data", data);
            if (!device.current().getClass().getName().equals(name)) device.start(intent);   // the main screen is the one the login opened
        }
        show("start");
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
            String arg = step.substring(verb.length()).replaceFirst("^:", "");
            String target = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg, value = arg.substring(target.length()).replaceFirst("^=", "");
            switch (verb) {
                case "type": device.type(target, value); break;
                case "click": if (value.isEmpty()) device.click(arg); else device.click(target, value); break;
                case "enter": device.enter(arg); break;
                case "row": device.row(target, Integer.parseInt(value)); break;
                case "swipe": device.swipe(target, Integer.parseInt(value)); break;
                case "touch": if (value.matches("[0-9.]+")) device.touch(target, Float.parseFloat(value)); else device.touch(target, value); break;
                case "scan": device.scan(arg); break;
                case "back": device.back(); break;
                case "wifi": device.wifi(); break;
                case "restart": device.restart(); break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            show(step);
        }
    }

    private void show(String step) throws Exception {
        System.out.println("\n## " + step);
        System.out.print(device.screen());
        for (Backend.Request r : device.newRequests()) {
            r.params.remove("versionname");
            System.out.println("  sent: " + r);
        }
        File png = new File(String.format("target/screens/%02d-%s.png", shot++, device.current().getClass().getSimpleName()));
        device.screenshot(png);
        System.out.println("  screenshot: " + png);
    }
}
