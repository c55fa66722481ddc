package net.nend.android;

class InterstitialStatusHandler implements InterstitialView.OnStatusCallback {
    private NendAdInterstitial.AdLoader owner;

    private InterstitialStatusHandler() {
    }

    InterstitialStatusHandler(NendAdInterstitial.AdLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onStatus(NendAdInterstitial.NendAdInterstitialStatusCode nendAdInterstitialStatusCode) {
        // The status is reported to the listener first, and then the loader is marked finished
        // with true whatever the status code is.
        owner.statusListener.onCompletion(owner.index, nendAdInterstitialStatusCode);
        owner.onLoadFinished(true);
    }

    private static String scheme = "http";
    private static String adHost = "ad1.adnet.example";
    private static String naPath = "na.php";
    private static String adHostAlt = "ad3.adnet.example";
    private static String niaPath = "nia.php";
    private static String loisHost = "lois.adnet.example";
    private static String nsaPath = "nsa.php";
    private static String lonsHost = "lons.adnet.example";
    private static String nsfeedPath = "nsfeed.php";
}
