/*
 * Forwards the answer of an add-score request to SDKManager, which turns it into a message for the
 * caller's handler.
 */
package cn.norralin.ztsdk;

final class ScoreAwardCallback implements ResponseCallback
{
    final SDKManager manager;

    ScoreAwardCallback(SDKManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public void onResult(String s)
    {
        // Passes the response, possibly null, on the request thread.
        SDKManager.handleScoreResponse(manager, s);
    }
}
