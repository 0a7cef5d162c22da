/*
 * Starts the Twitter OAuth sign-in: in the background it builds a twitter4j client from the
 * consumer credentials in string resources and asks for a request token bound to the app's
 * callback URL. On the UI thread it hands the client and token to LoginActivity's static fields
 * and opens the token's authentication URL. Twitter errors and other exceptions are logged and
 * shown with different messages.
 */
package unnamed;

import br.com.calrelor.R;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import br.com.calrelor.activity.LoginActivity;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Login Twitter 
 */
public class TwitterLoginTask extends AsyncTask {


    private TwitterException twitterError;
    private Exception error;
    private Activity activity;

    public TwitterLoginTask( Activity activity ) {
        this.activity = activity;
    }

    /**
     * Created in the background step and published to LoginActivity only when a token is obtained.
     */
    private Twitter twitter;
    private RequestToken requestToken;

    protected RequestToken requestOAuthToken( String... params ) {
        RequestToken serviceResponse = null;

        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey( activity.getString(R.string.twitter_consumer_key) ).setOAuthConsumerSecret( activity.getString(R.string.twitter_consumer_secret) );

        Configuration configuration = builder.build();
        twitter = new TwitterFactory( configuration ).getInstance();
        try {
            requestToken = twitter.getOAuthRequestToken( TwitterEndpoint.TWITTER_CALLBACK_URL.getUrl() );
            serviceResponse = requestToken;
        } catch ( TwitterException exc ) {
            // TwitterException is caught first so it gets its own message; anything else lands in
            // error.
            twitterError = exc;
        } catch ( Exception exc ) {
            this.error = exc;
        }
        return serviceResponse;
    }

    protected void onRequestTokenResult( RequestToken result ) {
        LoadingIndicator.hide();
        if ( twitterError != null ) {
            Log.e( getClass().getName(), "Erro ao logar no twitter. Ex:" + twitterError.getMessage(), twitterError );
            Toast.makeText( activity, activity.getString( R.string.message_login_twitter_falhou ), Toast.LENGTH_LONG ).show();
        } else if ( error != null ) {
            Log.e( getClass().getName(), "Erro ao logar no twitter. Ex:" + error.getMessage(), error );
            Toast.makeText( activity, activity.getString( R.string.message_erro_login_twitter ), Toast.LENGTH_LONG ).show();
        } else {
            // A null result with no recorded error does nothing.
            if ( result != null ) {
                // The token is stored with the same Twitter instance that requested it, since
                // twitter4j keeps the request's OAuth state on that instance.
                LoginActivity.twitter = twitter;
                LoginActivity.requestToken = result;

                // ACTION_VIEW hands the authentication URL to whatever app handles it, such as a
                // browser, with CLEAR_TOP set.
                activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( result.getAuthenticationURL() ) ).setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP ) );
                Log.d( getClass().getName(), "Direcionando para a pagina do Twitter." );
            }
        }
    }

    @Override
    protected Object doInBackground( Object... args ) {
        return requestOAuthToken( (String[]) args );
    }

    @Override
    protected void onPostExecute( Object result ) {
        onRequestTokenResult( (RequestToken) result );
    }

    @Override
    protected void onPreExecute() {
        LoadingIndicator.show( activity );
    }
}
