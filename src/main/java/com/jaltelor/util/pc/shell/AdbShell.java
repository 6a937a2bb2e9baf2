/*
 * Reads adb command lines from a text file and runs each one against every chosen Android device,
 * and can also connect or disconnect a listed set of network devices. main checks the arguments
 * and dispatches. For execute it first runs testAdb, which may restart the adb server and sets the
 * static flag limiting. execute then reads that flag to decide whether devices come from the
 * serial list file (connected on demand, disconnected afterwards) or from the live "adb devices"
 * output. Commands starting with plain "adb" get "-s serial" inserted, and push commands with a
 * directory or wildcard source are expanded into one push per matching file.
 */
package com.jaltelor.util.pc.shell;

import android.annotation.SuppressLint;

import com.jaltelor.util.android.system.SystemClock;
import com.jaltelor.util.common.file.FileUtil;
import com.jaltelor.util.common.os.OSInfo;
import com.jaltelor.util.common.shell.CmdUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Description       :  批量多设备adb
 */
public class AdbShell {

    /**
     * Encoding used by read for both the serial list file and the command file.
     */
    private static final String CHARSET = "utf-8"; 

    /**
     * When true, execute takes devices from the list file, connects any that do not answer, and
     * disconnects each one after its commands; it is set only by testAdb.
     */
    private static boolean limiting = false;//是否限定设备数量

    /**
     * Set by the testAdb worker thread once its "adb devices" call returns; the polling loop in
     * testAdb reads it to stop waiting early.
     */
    private static boolean finishTest = false;

    /**
     * Set when adb cannot reach its daemon or the device probe times out; testAdb then kills and
     * restarts the adb server.
     */
    private static boolean restart = false;

    /**
     * 在设备上执行一批命令_从描述文件中获取命令
     */
    @SuppressLint("DefaultLocale")
    private static void execute(String serialnoListFile, String cmdsFile) {
        // read never returns null and drops blank and comment lines, so an empty or unreadable
        // command file ends the run here before any device is touched.
        String[] cmds = read(cmdsFile);
        if (cmds == null || cmds.length == 0) {
            return;
        }
        Set<String> serialnos;
        if (limiting) {
            serialnos = getListDevices(serialnoListFile);
        } else {
            serialnos = getRuntimeDevices();
        }
        if (!serialnos.isEmpty()) {
            for (String serialno : serialnos) {
                System.out.println("=> " + serialno);
                // In limiting mode a listed address may not be attached yet, so a device that
                // fails the probe gets one connect attempt; if that fails, its commands are
                // skipped.
                if (limiting && !isAlive(serialno)) {
                    if (!connect(serialno)) {
                        System.out.println("warning: ignored, not alive: " + serialno);
                        continue;
                    }
                }
                for (String cmd : cmds) {
                    System.out.println(" >" + cmd);
                    // The match is a plain substring test in either case, so any command
                    // containing "push" or "PUSH" takes this path.
                    if (cmd.contains("push") || cmd.contains("PUSH")) {
                        // Token 2 of a whitespace-split command is the source, e.g. "adb push
                        // C:\apks\*.apk /sdcard/" gives "C:\apks\*.apk".
                        String srcPath = cmd.split("\\s{1,}")[2];
                        if (srcPath.contains("\\*")) {//过滤出来文件
                            // Splitting on "*" yields the directory and the required suffix, e.g.
                            // "C:\apks\*.apk" becomes "C:\apks\" and ".apk"; only direct children
                            // of that directory are listed.
                            String[] parts = srcPath.split("\\*");
                            File path = new File(parts[0]);
                            File[] files = path.listFiles();
                            if (files != null) {
                                for (File f : files) {
                                    String name = f.getAbsolutePath();
                                    if (f.isDirectory()) {
                                        System.out.println("@@ ignore(directory): " + name);
                                        continue;
                                    }
                                    if (!name.toLowerCase(Locale.getDefault()).endsWith(parts[1].toLowerCase())) {
                                        System.out.println(String.format("@@ ignore(not %s): %s", parts[1], name));
                                        continue;
                                    }
                                    // The whole source token in the command is replaced by the
                                    // file's absolute path, so each matching file is pushed with
                                    // its own command.
                                    executeOnDevice(cmd.replace(srcPath, name), serialno);
                                }
                            }
                        } else {
                            // A plain file is pushed unchanged. A directory is expanded to its
                            // direct child files, with subdirectories skipped and no recursion. A
                            // path that is neither gives null from listFiles, so nothing runs.
                            File path = new File(srcPath);
                            if (path.isFile()) {
                                executeOnDevice(cmd, serialno);
                            } else {
                                File[] files = path.listFiles();
                                if (files != null) {
                                    for (File f : files) {
                                        String name = f.getAbsolutePath();
                                        if (f.isDirectory()) {
                                            System.out.println("@@ ignore(directory): " + name);
                                            continue;
                                        }
                                        executeOnDevice(cmd.replace(srcPath, name), serialno);
                                    }
                                }
                            }
                        }
                    } else {
                        executeOnDevice(cmd, serialno);
                    }
                    System.out.println();
                }
                System.out.println("\n");
                if (limiting) {
                    // Undoes the connect made for this device so each listed device is released
                    // before the next one is handled.
                    disconnect(serialno);
                }
            }
            System.out.println("Complete.");
        } else {
            System.err.println("not found device");
        }
    }

    /**
     * Runs one command line and prints its output. Exceptions are printed and swallowed, so one
     * failing command does not stop the loop in execute.
     */
    private static void executeOnDevice(String cmd, String serialno) {
        try {
            // Targets the device only when no serial is given, e.g. "adb shell ls" becomes "adb -s
            // 1c2959f5 shell ls"; commands not starting with "adb" run unchanged.
            if (cmd.startsWith("adb") && !cmd.startsWith("adb -s")) {
                cmd = cmd.replaceFirst("^adb", "adb -s " + serialno);
                System.out.println(" -> " + cmd);
            }
            String result = CmdUtil.exec(cmd, CmdUtil.ResultType.BOTH);
            System.out.println(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disconnecting first makes sure every listed address gets a fresh connect, including ones
     * that were already connected.
     */
    private static void reconnectToList(String serialnoListFile) {
        disconnectFromList(serialnoListFile);
        connectToList(serialnoListFile);
    }

    private static void disconnectFromList(String serialnoListFile) {
        String[] serialnos = read(serialnoListFile);
        for (String serialno : serialnos) {
            disconnect(serialno);
        }
        System.out.println("Complete.");
    }

    private static void connectToList(String serialnoListFile) {
        String[] serialnos = read(serialnoListFile);
        for (String serialno : serialnos) {
            connect(serialno);
        }
        System.out.println("Complete.");
    }

    /**
     * Builds the device set from "adb devices". On any failure it prints the error and returns
     * whatever was collected, possibly an empty set.
     */
    private static Set<String> getRuntimeDevices() {
        Set<String> serialnos = new HashSet<String>();
        Process process;
        InputStreamReader ir = null;
        BufferedReader br = null;
        try {
            process = Runtime.getRuntime().exec("adb devices");
            ir = new InputStreamReader(process.getInputStream());
            br = new BufferedReader(ir);
            // Discards the first output line, which is the header rather than a device.
            br.readLine();//标题
            String line;
            while ((line = br.readLine()) != null) {
                //1c2959f5        device
                //192.168.56.101:5555     device
                if (!line.contains("device")) {
                    // Only lines containing "device" are kept, so blank lines and entries in
                    // another state are skipped.
                    continue;
                }
                String serialno = line.trim().split("\\s{1,}")[0];
                System.out.println("get device  " + serialno);
                serialnos.add(serialno);
            }
        } catch (Exception e) {
            System.err.println("cannot get devices");
            e.printStackTrace();
        } finally {
            if (ir != null) {
                try {
                    ir.close();
                } catch (Exception e) {
                    //ignored
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    //ignored
                }
            }
        }
        return serialnos;
    }

    /**
     * Normalises list-file entries into network addresses. Entries are trimmed, and duplicates
     * collapse in the set.
     */
    private static Set<String> getListDevices(String serialnoListFile) {
        Set<String> devices = new HashSet<String>();
        String[] serialnos = read(serialnoListFile);
        if (serialnos == null || serialnos.length == 0) {
            return devices;
        }
        for (String serialno : serialnos) {
            if (serialno == null) {
                continue;
            }
            serialno = serialno.trim();
            if (serialno.isEmpty()) {
                continue;
            }
            if (!serialno.contains(":")) {
                serialno += ":5555";
            }
            System.out.println("add device  " + serialno);
            devices.add(serialno);
        }
        return devices;
    }

    /**
     * Probes the device with a shell "date" command. Only output containing the not-found message
     * counts as dead; an exception also leaves the result false.
     */
    private static boolean isAlive(String serialno) {
        boolean alive = false;
        String cmd = String.format("adb -s %s shell date", serialno);
        try {
            String result = CmdUtil.exec(cmd, com.jaltelor.util.common.shell.CmdUtil.ResultType.BOTH);
            if (!result.contains("error: device not found")) {
                alive = true;
            }
        } catch (Exception e) {
            System.err.println("cannot get device " + serialno);
            e.printStackTrace();
        }
        return alive;
    }

    private static boolean connect(String serialno) {
        boolean connected = false;
        String cmd = "adb connect " + serialno;
        try {
            System.out.println("connecting " + serialno);
            String result = CmdUtil.exec(cmd, com.jaltelor.util.common.shell.CmdUtil.ResultType.BOTH);
            System.out.println(result);
            // Success is judged only by the text "connected to" in the command output, not by an
            // exit status.
            connected = result.contains("connected to");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    /**
     * Returns true unless the output reports "No such device" or the command throws. Callers in
     * this class ignore the result.
     */
    private static boolean disconnect(String serialno) {
        boolean success = false;
        String cmd = "adb disconnect " + serialno;
        try {
            System.out.println("disconnecting " + serialno);
            String result = CmdUtil.exec(cmd, com.jaltelor.util.common.shell.CmdUtil.ResultType.BOTH);
            System.out.println(result);
            if (!result.contains("No such device")) {
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    private static void killAdbServer() {
        String cmd;
        if (OSInfo.isWindows()) {
            cmd = "taskkill /T /F /IM adb.exe";
        } else if (OSInfo.isLinux()) {
            // Lists processes, drops the grep line itself, keeps lines containing "adb", and kills
            // each process ID taken from column 2 with signal 9.
            cmd = "ps -ef | grep -v 'grep '" + "| grep adb | awk '{FS=\" \"} {print $2}' | while read s; do kill -9 "
                + " $s; " + " done";
        } else {
            cmd = "";
        }
        try {
            System.out.println("killing adb server");
            String result = CmdUtil.exec(cmd, com.jaltelor.util.common.shell.CmdUtil.ResultType.BOTH);
            System.out.println(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void startAdbServer() {
        String cmd = "adb start-server";
        try {
            System.out.println("starting adb server");
            String result = CmdUtil.exec(cmd, com.jaltelor.util.common.shell.CmdUtil.ResultType.BOTH);
            System.out.println(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before execute, because it decides limiting and may restart the adb server. A
     * worker thread runs "adb devices" so a hung adb cannot block this thread for more than the
     * wait below.
     */
    private static void testAdb(final String serialnoListFile) {
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    String result = CmdUtil.exec("adb devices", com.jaltelor.util.common.shell.CmdUtil.ResultType.BOTH);
                    // Matches adb's report that it cannot reach the daemon.
                    if (result.contains("error: cannot connect to daemon")) {
                        restart = true;
                    }
                } catch (Exception e) {
                    //ignored
                }
                finishTest = true;
            }
        };
        t.start();
        // The main thread waits in steps of 500 until 5000 has passed on SystemClock's counter or
        // the worker has set finishTest.
        long maxTime = SystemClock.millions() + 5000;
        do {
            SystemClock.sleep(500);
        } while (SystemClock.millions() < maxTime && !finishTest);
        // If the worker never finished, adb is treated as hung: devices then come from the list
        // file and the server is restarted. The worker is interrupted but not joined.
        if (!finishTest) {
            limiting = true;
            restart = true;
            try {
                t.interrupt();
            } catch (Exception e) {
                //ignored
            }
        } else {
            String[] serialnos = read(serialnoListFile);
            // With adb responsive, a list file of five or more entries still switches execute to
            // list-driven, connect-per-device mode.
            if (serialnos != null && serialnos.length > 4) {
                limiting = true;
            }
        }
        if (restart) {
            killAdbServer();
            // The pauses give the old server time to exit and the new one time to start before any
            // device command is issued.
            SystemClock.sleep(2000);
            startAdbServer();
            SystemClock.sleep(5000);
        }
    }

    /**
     * Returns the file's useful lines, trimmed and in order. On an open or read error it prints a
     * message and returns the lines read so far, so callers get an empty array rather than null.
     */
    private static String[] read(String filepath) {
        List<String> content = new ArrayList<String>();
        InputStreamReader ir = null;
        BufferedReader br = null;
        FileInputStream fi = null;
        try {
            fi = new FileInputStream(filepath);
            ir = new InputStreamReader(fi, CHARSET);
            br = new BufferedReader(ir);
            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim().replaceAll("\r\n", "").replace("\n", "");
                if (line.isEmpty()) {
                    continue;
                }
                if (line.startsWith("#")) {//整行注释
                    continue;
                }
                if (line.contains("#")) {//遇到右注释
                    // Keeps only the text left of the first '#', e.g. "adb shell ls  # list"
                    // becomes "adb shell ls"; a line that is empty after this is dropped.
                    line = line.substring(0, line.indexOf("#")).trim();//提取#左侧部分
                    if (line.isEmpty()) {
                        continue;
                    }
                }
                content.add(line);
            }
        } catch (Exception e) {
            System.err.println(String.format("cannot open file '%s'", filepath));
            e.printStackTrace();
        } finally {
            if (fi != null) {
                try {
                    fi.close();
                } catch (Exception e) {
                    //ignored
                }
            }
            if (ir != null) {
                try {
                    ir.close();
                } catch (Exception e) {
                    //ignored
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    //ignored
                }
            }
        }
        return content.toArray(new String[content.size()]);
    }

    private static void printUsage() {
        System.err.println("***usage:  AdbShell <cmdType> <args>");
        System.err.println("cmdType:   connect,disconnect,reconnect,execute");
        System.err.println("  connect    <serialnosFile>             连接设备");
        System.err.println("  disconnect <serialnosFile>             断开设备");
        System.err.println("  reconnect  <serialnosFile>             重新连接设备");
        System.err.println("  execute    <serialnosFile> <cmdsFile>  在指定设备上执行指令(单行指令)");
    }

    public static void main(String[] args) {
        // Every command type needs a mode and a file argument; exiting here stops args[1] from
        // being read out of bounds.
        if (args == null || args.length < 2) {
            printUsage();
            System.exit(-1);
        }
        String cmdType = args[0];
        String cmdArg0 = args[1];
        // The first file argument must exist for every mode; execute also checks its second file
        // below.
        if (!FileUtil.exists(cmdArg0)) {
            System.err.println(String.format("'%s' not exists", cmdArg0));
            System.exit(-1);
        }
        if ("connect".equals(cmdType)) {
            connectToList(cmdArg0);
        } else if ("disconnect".equals(cmdType)) {
            disconnectFromList(cmdArg0);
        } else if ("reconnect".equals(cmdType)) {
            reconnectToList(cmdArg0);
        } else if ("execute".equals(cmdType)) {
            if (args.length < 3) {
                printUsage();
                System.exit(-1);
            }
            String cmdArg1 = args[2];
            if (!FileUtil.exists(cmdArg1)) {
                System.err.println(String.format("'%s' not exists", cmdArg1));
                System.exit(-1);
            }
            testAdb(cmdArg0);
            // limiting is true both for lists of more than four entries and after a device probe
            // times out; either way the warning is printed.
            if (limiting) {
                System.out.println("\nwarn: more than 4 devices dectected \n\n");
            }
            execute(cmdArg0, cmdArg1);
        } else {
            System.err.println(String.format("ERROR: unknow cmdType '%s'", cmdType));
            printUsage();
            System.exit(-1);
        }
    }

}
