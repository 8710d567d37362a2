package com.meltalix.j2me.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

public class PostMessage {
    private String[] messages;
    private int result = 0;
    private String strResult = "";

    public PostMessage(String addr, String str) {
        HttpConnection connection = null;
        DataInputStream dis = null;
        DataOutputStream dos = null;

        try {
            connection = (HttpConnection) Connector.open(addr);
            connection.setRequestMethod(HttpConnection.POST);
            // Length is two bytes per char because writeChars sends each char as two bytes, high
            // byte first.
            connection.setRequestProperty("Content-Length", "" + str.length() * 2);

            dos = connection.openDataOutputStream();
            dos.writeChars(str);
            dos.flush();

            connection.getLength();
            char c;
            dis = connection.openDataInputStream();

            // Reads two-byte chars until end of stream; an odd trailing byte ends the loop through
            // EOFException and is dropped.
            while (true) {
                try {
                    c = dis.readChar();
                } catch (EOFException e) {
                    break;
                }
                // A char is unsigned, so this comparison with -1 never matches; only EOFException
                // ends the loop.
                if(c == -1)
                    break;
                strResult += c;
            }

            messages = Message.getParams(strResult);
            try
			{
			    // The first comma-separated field is the numeric result; if it is not a number,
			    // result stays 0.
			    result = Integer.parseInt(messages[0]);
			}catch(Exception e)
			{}
			
        } catch (Exception e) {
        	// Any I/O failure sets result to -1 and appends the error text to whatever was already
        	// read.
        	result = -1;
            strResult += ",PostMessage error:" + e.getMessage();
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                }
                connection = null;
            }

            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) {
                }
                dis = null;
            }

            if (dos != null) {
                try {
                    dos.close();

                } catch (Exception e) {
                }
                dos = null;
            }
        }
    }
    
    public String[] getMessages()
    {
    	return messages;
    }
    
    public String getStrResult()
    {
    	return strResult;
    }
    
    public int getResult()
    {
    	return result;
    }
    
    /**
     * Same big-endian two-bytes-per-char layout as DataOutputStream.writeChars.
     */
    public static byte[] convertBytes(String msg){
      byte[] bb = new byte[msg.length() * 2];
      for(int i=0 ; i < msg.length() ; i++ ){
        bb[i*2] = (byte) (msg.charAt(i) >> 8) ;
        bb[i*2+1] = (byte)(msg.charAt(i) & 255) ;
      }
      return bb;
    }

}
