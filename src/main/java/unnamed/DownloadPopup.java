/*
 * A download popup that shows a progress bar for a page load or a remote service call and reports
 * the outcome to its parent screen through onAction. connect logs in on a background thread and
 * sends date values to a splash screen. startDownload hands a URL to a DownloadThread, which
 * reports back through onDownloadProgress. startSimpleDownload sends an RpcClient call on its own
 * thread. tick, paint and onKey share the progress, inPopup and canceled fields, and setStyle
 * switches the view from the progress bar to a plain message.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

public final class DownloadPopup extends MenuItem2 {
    /**
     * True while the progress bar is shown; setStyle clears it and nothing here sets it back, so
     * from then on paint defers to the superclass and onKey sends rightAction.
     */
    private boolean inPopup = true;
    private DownloadThread pageLoader;
    /**
     * Set by cancelDownload and cleared by both start methods; while true, progress events and key
     * presses are ignored.
     */
    private boolean canceled;
    /**
     * Copied into the loader's compress field when loadPopup starts a page load.
     */
    private boolean encodeFlag;
    public byte[] pageData = null;
    public ResponseData loadedPage;
    private boolean finished;
    private RpcClient serviceClient = null;
    /**
     * Percentage from 0 to 100 that sets the width of the painted bar; it is raised by tick and by
     * progress events, and set back to 0 by setProgress and startDownload.
     */
    private int progress;
    public boolean useBaseUrl = true;
    public String message = "";

    public DownloadPopup(String title, Screen parent) {
        super(title, parent, "", null, null, Strings.get("COMMON_CANCEL"), "download_canceled", null);
    }

    /**
     * The login runs on its own thread, so connect returns at once and the listener is told of the
     * result later.
     */
    public final void connect() {
        System.out.println("init connect");
        final Screen listener = this.listener;
        // Logs in anonymously and hands the server's date info to the splash screen.
        (new Thread(new Runnable() {
            public final void run() {
                Timer timer = new Timer();
                RefreshTask refreshTask;
                (refreshTask = new RefreshTask()).screen = listener;
                timer.schedule(refreshTask, 0L, 200L);
                // These RefreshTask counters are static, so they are shared with every other
                // RefreshTask and are reset here after the task has been scheduled.
                RefreshTask.tickCount = 0;
                RefreshTask.maxTicks = 35;

                DownloadPopup.setServiceClient(DownloadPopup.this, new RpcClient("http://service.example:9999/ServletServer"));
                DownloadPopup.getServiceClient(DownloadPopup.this).namespace = "com.zenbetra.mobile.bean";
                DownloadResult req;
                (req = new DownloadResult()).put("USER_NAME", "anonymous");
                req.put("PASSWORD", "");
                req.put("applicationID", "1");

                try {
                    DownloadResult result = DownloadPopup.getServiceClient(DownloadPopup.this).invokeRequest("PermissionBean", "login", req);
                    // A missing or non-numeric DayOfWeek makes parseInt throw, and the catch below
                    // then stops the timer and gives the splash screen the values its refresh task
                    // would. If the value is 3, the keys OpenDate.3 and OpenDate.2 are read.
                    int dayOfWeek = Integer.parseInt(result.get("DayOfWeek"));
                    String dayOfYear = result.get("DayOfYear");
                    String openDate = AppConfig2.getValue("OpenDate." + dayOfWeek);
                    String itDate = AppConfig2.getValue("OpenDate." + (dayOfWeek - 1));
                    String kqttp = result.get("kqttp");
                    String kqhnp = result.get("kqhnp");
                    String scp = result.get("scp");
                    String tkp = result.get("tkp");
                    // Only non-empty values replace the configured short codes, so an empty reply
                    // keeps the current ones.
                    if (kqttp != null && !kqttp.equals("")) {
                        AppConfig.shortCodeA = kqttp;
                    }

                    if (kqhnp != null && !kqhnp.equals("")) {
                    }

                    if (scp != null && !scp.equals("")) {
                        AppConfig.shortCodeB = scp;
                    }

                    if (tkp != null && !tkp.equals("")) {
                    }

                    // The counters are cleared and the timer stopped before the listener is
                    // notified, so no refresh fires after completion.
                    RefreshTask.tickCount = 0;
                    RefreshTask.maxTicks = 0;
                    timer.cancel();
                    // Only a SplashScreen listener gets the four values; with any other listener a
                    // successful login reports nothing.
                    if (DownloadPopup.this.listener instanceof SplashScreen) {
                        ((SplashScreen) DownloadPopup.this.listener).onAction("download_completed", new Object[]{dayOfWeek + "", dayOfYear + "", openDate, itDate});
                    }

                    return;
                } catch (Exception ignored) {
                    RefreshTask.tickCount = 0;
                    RefreshTask.maxTicks = 0;
                    timer.cancel();
                    if (DownloadPopup.this.listener instanceof SplashScreen) {
                        ((SplashScreen) DownloadPopup.this.listener).onAction("download_completed", new Object[]{"999", "999", "", ""});
                    }
                    return;
                }
            }
        })).start();
    }

    /**
     * The client is created on the first call and reused after that. The call runs on a new thread
     * with this popup as its progress target, and a null result produces no callback at all.
     */
    private void sendRequest(final String className, final String methodName, final Hashtable params) {
        if (this.serviceClient == null) {
            RpcClient rpcClient;
            (rpcClient = new RpcClient("http://service.example:9999/ServletServer")).namespace = "com.zenbetra.mobile.bean";
            this.serviceClient = rpcClient;
        }

        try {
            System.out.println("start");
            final RpcClient client = this.serviceClient;
            (new Thread(new Runnable() {
                public final void run() {
                    if (client != null) {
                        try {
                            DownloadResult result;
                            if ((result = client.invoke(className, methodName, params, DownloadPopup.this)) != null) {
                                System.out.println("finish");
                                // The bar is reset before download_completed is sent, so a popup
                                // that is reused starts from empty.
                                DownloadPopup.setProgress(DownloadPopup.this, 0);
                                DownloadPopup.this.listener.onAction("download_completed", new Object[]{result});
                            }

                            return;
                        } catch (ConnectionNotFoundException ignored) {
                            System.out.println("khong tim dc ket noi ròi kìa");
                            DownloadPopup.this.listener.onAction("download_error", null);
                            return;
                        } catch (Exception e) {
                            System.out.println("exception ròi kìa");
                            DownloadPopup.this.listener.onAction("download_error", null);
                            return;
                        }
                    } else {
                        DownloadPopup.this.listener.onAction("download_error", null);
                        DownloadPopup.setProgress(DownloadPopup.this, 0);
                    }
                }
            })).start();
            return;
        } catch (Exception ignored) {
        }
    }

    /**
     * Each load uses a new DownloadThread, which becomes the loader that cancelDownload and the
     * error handling refer to.
     */
    private void loadPopup(String url, String method, Hashtable params) {
        this.pageLoader = new DownloadThread(this);
        String retUrl = url;
        if (this.useBaseUrl) {
            retUrl = AppConfig.baseUrl + url;
        }

        System.out.println("Loading popup URL:" + retUrl);
        this.pageLoader.setRequest(retUrl, method, params);
        this.pageLoader.compress = this.encodeFlag;
        this.pageLoader.start();
    }

    /**
     * Progress type 2 can only raise the bar. With current 30 and total 120 it computes 25, but if
     * progress is already 40 it stays at 40. Types 0 and 1 are ignored, type 3 reports a finished
     * page, types 4 and 6 report an error, and type 5 reports a cancel.
     */
    public final void onDownloadProgress(int type, int total, int current) {
        if (this.canceled) {
            return;
        }
        switch (type) {
            case 0:
                return;
            case 1:
                return;
            case 2: {
                int percent = current * 100 / total;
                System.out.println("downloading " + percent + "    " + this.progress);
                if (percent > this.progress) {
                    this.progress = percent;
                    return;
                }
                break;
            }
            case 3:
                // The page has arrived: its bytes are kept in pageData, and a JSON object body is
                // also read into loadedPage.
                this.pageData = this.pageLoader.data;
                this.loadedPage = ResponseData.fromBytes(this.pageData);
                this.listener.onAction("download_completed", null);
                return;
            case 4:
            case 6:
                // The loader's data is kept in pageData before the error is reported, so the
                // listener can read it.
                this.pageData = this.pageLoader.data;
                if (null != this.pageData) {
                    System.out.println("---------- DOWNLOAD ERROR PAGE --------- ");
                }
                // setStyle clears inPopup, so the error text is painted by the superclass instead
                // of the bar.
                this.setStyle(Strings.get("NETWORK_ERROR"), 2);
                this.listener.onAction("download_error", null);
                break;
            case 5:
                this.listener.onAction("download_canceled", null);
                return;
            default:
                break;
        }
    }

    /**
     * The listener always gets download_canceled, even when no loader is running.
     */
    private void cancelDownload() {
        System.out.println("Cancel download in pop up!");
        if (null != this.pageLoader) {
            this.pageLoader.cancel();
            // Setting canceled makes any later callbacks from the loader that was stopped do
            // nothing.
            this.canceled = true;
            this.pageLoader = null;
        }
        this.listener.onAction("download_canceled", null);
    }

    /**
     * Only code -64 is acted on, and only while the popup is neither canceled nor finished. It
     * cancels the download in bar mode and sends rightAction in message mode.
     */
    public final void onKey(int code) {
        if (!this.canceled && !this.finished) {
            if (code == -64) {
                if (this.inPopup) {
                    this.cancelDownload();
                } else {
                    this.listener.onAction(this.rightAction, null);
                }
            }
        }
    }

    /**
     * Advances the bar slowly while no real percentages arrive. When elapsed goes past 300,
     * progress rises by one, but never past 20. With delta 100, that happens on every fourth
     * call.
     */
    public final void tick(int delta) {
        if (this.inPopup) {
            this.elapsed += delta;
            if (this.elapsed > 300) {
                if (this.progress < 20) {
                    ++this.progress;
                }

                if (this.progress > 100) {
                    this.progress = 100;
                }

                this.elapsed = 0;
            }
        }
    }

    public final void paint(GraphicsWrapper graphics) {
        if (!this.drawn) {
            this.drawn = true;
        }

        if (this.inPopup) {
            this.paintLabel(graphics);
            int top = GameScreen.screenHeight - Assets.topBarHeight;
            // The bar width scales with the screen. At width 240 and progress 25, the loading
            // image is clipped to 60 pixels across a strip 30 pixels high.
            int width = GameScreen.screenWidth * this.progress / 100;
            graphics.setClip(0, top, width, 30);
            graphics.drawImage(Assets.loadingBg, 0, top, 0);
            // The clip is restored to the full screen so that the text and any later drawing are
            // not cut to the bar.
            graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            if (GameScreen.screenWidth <= 176) {
                GameScreen.getWhiteFont().drawLineAligned(graphics, "Đang tải...", 1, top + Assets.topBarHeight / 2, Graphics.TOP | Graphics.VCENTER);
            } else {
                GameScreen.getWhiteFont().drawLineAligned(graphics, "Đang tải...", 10, top + Assets.topBarHeight / 2, Graphics.TOP | Graphics.VCENTER);
            }

            // Below 50 percent, the value is drawn just right of the centre, and only on screens
            // at least 176 wide. From 50 percent on, it is drawn 10 pixels inside the end of the
            // bar.
            if (this.progress < 50) {
                if (GameScreen.screenWidth >= 176) {
                    GameScreen.getWhiteFont().drawLineAligned(graphics, this.progress + "%", GameScreen.screenWidth / 2 + 10, top + Assets.topBarHeight / 2, Graphics.VCENTER | Graphics.RIGHT);
                }
            } else if (this.progress >= 50) {
                GameScreen.getWhiteFont().drawLineAligned(graphics, this.progress + "%", width - 10, top + Assets.topBarHeight / 2, Graphics.VCENTER | Graphics.RIGHT);
            }
        } else {
            System.out.println("super");
            super.paint(graphics);
        }
    }

    /**
     * Leaving popup mode here is permanent for this object, because neither start method sets
     * inPopup back to true.
     */
    public final void setStyle(String message, int ticks) {
        this.inPopup = false;
        super.setStyle(message, ticks);
    }

    /**
     * Of the parameters, only url, method, encode and params are used. The previous error,
     * result and progress are cleared before the new load starts.
     */
    public final void startDownload(String url, String method, String cookie, boolean encode, boolean headers, Hashtable params, boolean reserved) {
        this.pageData = null;
        this.loadedPage = null;
        this.progress = 0;
        this.encodeFlag = encode;
        this.canceled = false;
        this.loadPopup(url, method, params);
    }

    /**
     * The boolean compress, not encode, becomes encodeFlag, and className and methodName are passed
     * on as the call's class and method names.
     */
    public final void startSimpleDownload(String className, String methodName, boolean compress, boolean encode, Hashtable params, boolean headers) {
        this.pageData = null;
        this.loadedPage = null;
        this.encodeFlag = compress;
        this.canceled = false;
        this.sendRequest(className, methodName, params);
    }

    /**
     * This static accessor and those below it give the anonymous threads above access to the
     * private fields; each setter returns the value it stored.
     */
    public static RpcClient setServiceClient(DownloadPopup popup, RpcClient service) {
        popup.serviceClient = service;
        return service;
    }

    public static RpcClient getServiceClient(DownloadPopup popup) {
        return popup.serviceClient;
    }

    public static int setProgress(DownloadPopup popup, int progress) {
        popup.progress = progress;
        return progress;
    }
}
