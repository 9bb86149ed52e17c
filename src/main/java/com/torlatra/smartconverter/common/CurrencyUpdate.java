/*
 * Downloads a currency quote document in the background, extracts each quote as CSV text and
 * passes it to ConversionsDb. updateCurrencyTokens checks connectivity and starts
 * DownloadCurrencyRates. That task's background step returns the raw response, and onPostExecute
 * parses it with SAX into QuoteHandler. QuoteHandler's endDocument stores the CSV and sets
 * AppGlobal.SESSION_CURRENCY_UPDATE. A failed download or parse leaves the flag unchanged, so
 * updateCurrencyDatabase tries again next time.
 */
package com.torlatra.smartconverter.common;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.torlatra.smartconverter.view.CustomToast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This downloads currency quotes, turns them into CSV and hands them to the database. Opening the
 * currency group does so at most once per session, after a successful update; the Currency option
 * calls updateCurrencyTokens to download at once.
 */
public class CurrencyUpdate {
	private ConversionsDb DB ; 
	
	public CurrencyUpdate(ConversionsDb DB){
		this.DB = DB;
	}
	public void updateCurrencyDatabase(){
		if (AppGlobal.GROUP_ID == AppGlobal.CURRENCY_GROUP_ID){
			if (!AppGlobal.SESSION_CURRENCY_UPDATE) updateCurrencyTokens();
		}
	}
	
	public void updateCurrencyTokens(){
		if(!AppGlobal.isConnectingToInternet()) 
			AppGlobal.AppToast.showToast("Internet Connection Error \n Please connect to working Internet connection", 1);
		else {
			DownloadCurrencyRates task = new DownloadCurrencyRates();
	        // The smartconverter.rates.url system property overrides the URL; without it the
	        // built-in address is used.
	        task.execute(new String[] { System.getProperty("smartconverter.rates.url", "https://finance.yahoo.com/webservice/v1/symbols/allcurrencies/quote") });
		}
	}
	
	private class DownloadCurrencyRates extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
        	// Lines are joined with no separator because readLine drops line breaks; an exception
        	// stops reading and returns what was gathered, possibly "", which the parser then
        	// rejects.
        	String response = "";
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse execute = client.execute(httpGet);
                    InputStream content = execute.getEntity().getContent();
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String s = "";
                    while ((s = buffer.readLine()) != null) {
                        response += s;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when the request fails, releasing the client's connections for
                    // each URL.
                    client.getConnectionManager().shutdown();
                }
            }
            return response;
        }
        
        @Override
        protected void onPostExecute(String result) {
        	 // onPostExecute runs on the UI thread, so the parse, the database write and the
        	 // toasts all happen there.
        	 SAXParserFactory factory = SAXParserFactory.newInstance();
        	 SAXParser parser = null;
        	 QuoteHandler quoteHandler ;
        	try {
        		// Do not resolve external entities from the downloaded document
        		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        		// QuoteHandler matches elements by localName, which only a namespace-aware parser fills.
        		factory.setNamespaceAware(true);
        		parser = factory.newSAXParser();
        		quoteHandler = new QuoteHandler();
                
        		try {
        			// getBytes turns the joined response back into bytes using the platform
        			// default charset.
        			InputStream stream = new ByteArrayInputStream(result.getBytes());
        			parser.parse(stream, quoteHandler);
        		} catch (SAXException e) {
        			// Parse errors, including an empty or cut-off response, end here with a
        			// message, and nothing is stored.
        			e.printStackTrace();
        			CustomToast.logAndShow("SAXException ");
        		} catch (IOException e) {
        			e.printStackTrace();
        			CustomToast.logAndShow("IOException ");
        		}

        		}catch (ParserConfigurationException e) {
        			e.printStackTrace();
        			CustomToast.logAndShow("ParserConfigurationException ");
        		}catch (SAXException e) {
        			// Reached when setFeature or newSAXParser fails; errors while parsing go to
        			// the inner block.
        			e.printStackTrace();
        			CustomToast.logAndShow("SAXException ");
        		}
        	
    		
        }

    }
	
	// Collects the quotes into CSV lines of "Symbol,Price"
	private class QuoteHandler extends DefaultHandler {
        /**
         * Copied from the outer instance when the handler is built, so clearing it in endDocument
         * leaves CurrencyUpdate's own field set.
         */
        private ConversionsDb DB = CurrencyUpdate.this.DB;
        private String quoteName;
        
        private String quotePrice;
        private String quoteNameIdentifier = "name";
        private String quotePriceIdentifier = "price" ;
        private boolean quoteNameStatus = false;
        private boolean quotePriceStatus = false;
        private String pairIdentifier = "resource";
        private String csvValues = "" ;
        /**
         * Text of the current element, cleared at every start tag.
         */
        private StringBuilder sb =new StringBuilder();
        public QuoteHandler() {
        }
        
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            
            // A resource start blanks the previous pair so a missing field cannot carry over.
            // Every start tag then clears both flags and the buffer. A flag is set when any
            // attribute value equals "name" or "price", ignoring case, so the text of an element
            // like <field name="price"> goes to quotePrice.
            if(localName.equalsIgnoreCase(pairIdentifier)){
            	quotePrice = "";quoteName="";
            	quoteNameStatus=false;quotePriceStatus=false;
            }
            quoteNameStatus=false;quotePriceStatus=false;
            sb.setLength(0);
            for( int i=0 ; i<attributes.getLength() ; i++) {
               
                if(attributes.getValue(i).equalsIgnoreCase(quoteNameIdentifier))
                    quoteNameStatus=true;
                if(attributes.getValue(i).equalsIgnoreCase(quotePriceIdentifier))
                    quotePriceStatus=true;
            
            }
        }

        public void characters(char[] ch, int start, int length) throws SAXException {
            // The parser may split one text node across calls, so the text since the start tag is
            // gathered and stored whole.
            for(int i=start;i<start+length;i++)
                sb.append(ch[i]);

            // When both flags are set, the name wins.
            if (quoteNameStatus) 
                quoteName = sb.toString();
            
            else if(quotePriceStatus) 
                quotePrice = sb.toString();
        }

        public void endElement(String uri, String localName, String qName) throws SAXException {
            // Only resources whose name contains "/" are written, using characters 4 to 6:
            // "USD/EUR" with price "0.9" adds the line "EUR,0.9"; names must be at least seven
            // characters long.
            if(localName.equalsIgnoreCase(pairIdentifier) && quoteName.contains("/"))
            	csvValues+="\n"+quoteName.substring(4,7)+","+quotePrice ;
        }
        
        public void startDocument() {
        	// Each document starts with the header line, so the finished text reads like
        	// "Symbol,Price\nEUR,0.9\nGBP,0.8".
        	csvValues="";
        	csvValues+="Symbol,Price" ;
        }
        
        @SuppressLint("SimpleDateFormat")
		public void endDocument() {
        	// The timestamp, toast and session flag are set only when the database accepts the
        	// data; otherwise a later call downloads again.
        	if (DB.updateCurrencyData(csvValues)){
        		DateFormat df = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm:ss");
        		String dateAndTime = df.format(Calendar.getInstance().getTime());
        		DB.setLastCurrencyUpdate(dateAndTime);
        		AppGlobal.AppToast.showToast("Currency Database Updated", 0);
        		AppGlobal.SESSION_CURRENCY_UPDATE = true;
        	}
        	// After one document this handler no longer holds the database; the next download
        	// gets a new handler.
        	DB = null ;
        }
    }
}
