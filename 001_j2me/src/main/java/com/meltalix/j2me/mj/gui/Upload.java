package com.meltalix.j2me.mj.gui;

import com.meltalix.j2me.mj.MJGame;
import com.meltalix.j2me.mj.control.DataStore;
import com.meltalix.j2me.net.PostMessage;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

/**
 * 16張麻將 -- 上傳.
 *
 */
public class Upload extends Form implements CommandListener {

    //分數
    private long score;

    // 上層
    private final MJGame game;

    // 廠商代號 , 給server用
    private String roomID = "";

    // 暱稱
    private String name = "";

    // 暱稱編輯框
    private TextField txtName;
    // 手機編輯框
    private TextField phone;

    // 指令按鍵
    private Command cmdOK;
    private Command cmdCancel;

    // 上傳中
    private boolean locked = false;


    /**
     * Stores 2, 1 and 0 hold phone, nickname and account; each is closed after its write.
     */
    private DataStore phoneStore;
    private DataStore nameStore ;
    private DataStore accountStore;

    /***************************************************************************
     * 建構子.
     *
     * @param _game      MJGame
     * @param _score     long
     */
    public Upload(MJGame _game, long _score) {

        // 指定標題
        super("16張麻將 分數上傳");

        score = _score; // 分數
        game = _game;
        phoneStore = new DataStore(DataStore.dB[2]);
        nameStore = new DataStore(DataStore.dB[1]);

        // 手機號碼
        phone = new TextField("您的手機號碼", "" + phoneStore.getDataStr(), 16,
                TextField.PHONENUMBER);
        append(phone);

        // 暱稱
        txtName = new TextField("您的暱稱：" +
                "(請輸入中英文或數字,長度不超過5個全形字為佳)", nameStore.getDataStr(), 16,
                TextField.ANY);
        append(txtName);

        // 指令按鍵
        cmdOK = new Command("上傳", Command.OK, 1);
        addCommand(cmdOK);
        cmdCancel = new Command("取消", Command.CANCEL, 1);
        addCommand(cmdCancel);

        // 指令工作
        setCommandListener(this);
    }

    /***************************************************************************
     * 指令工作.
     *
     * @param _command      Command
     * @param _displayable  Displayable
     */
    public void commandAction(Command _command, Displayable _displayable) {

        // 上傳中，不要處理任何命令
        if (locked) {
            // Ignores both commands while the upload is in progress, so a second OK cannot post
            // twice.
            return;
        }

        // 上傳
        if (_command == cmdOK) {

            // 去除非法字元後，存入名字等待上傳
            name = "";
            String n = txtName.getString();
            if (n != null && n.length() > 0) {
                StringBuffer b = new StringBuffer(n);
                char theChar;
                // Keeps only ASCII letters and digits and characters at or above 256; for example
                // "a b!中" becomes "ab中".
                for (int i = 0; i < b.length(); i++) {
                    theChar = b.charAt(i);
                    if ((theChar >= '0' && theChar <= '9')
                            || (theChar >= 'a' && theChar <= 'z')
                            || (theChar >= 'A' && theChar <= 'Z')
                            || theChar >= 256) {
                        name = name + theChar;
                    }
                }
            }

            // 若暱稱是空的，就不能上傳
            if(name.length()==0){

                // 顯示提示訊息
                Alert alert = new Alert(null,
                        "請輸入名字，或按[取消]鍵取消上傳", null, AlertType.WARNING);
                alert.setTimeout(3000);

                // 顯示到螢幕上
                Display.getDisplay(game.getMidlet()).setCurrent(alert);

                return;
            }
            // The nickname is saved even if the upload later stops for an empty phone number.
            nameStore.setData(name);
            nameStore.closeStore();

            // 若電話號碼是空的，就不能上傳
            String p = phone.getString();
            if(p==null || p.length()==0){
            	
            	// 顯示提示訊息
                Alert alert = new Alert(null,
                        "請輸入電話號碼，或按[取消]鍵取消上傳", null, AlertType.WARNING);
                alert.setTimeout(3000);

                // 顯示到螢幕上
                Display.getDisplay(game.getMidlet()).setCurrent(alert);

                return;
            }
            
            // 儲存電話號碼
            phoneStore.setData(p);
            phoneStore.closeStore();
            
            try {

                // 上鎖
                locked = true;

                // 顯示設定
                setTicker(new Ticker("傳送中，請稍候...."));

                // The default server is used only when the scoreServer application property is
                // absent.
                String s = "http://score-gateway.example:8080/gateway/";

                if (game.getMidlet().getAppProperty("scoreServer") != null) {
                    s = game.getMidlet().getAppProperty("scoreServer");
                }

                // 廠商代號
                String r = "ROOM_ID_PLACEHOLDER";

                if (game.getMidlet().getAppProperty("roomID") != null) {
                    r = game.getMidlet().getAppProperty("roomID");
                }

                try {
                    accountStore= new DataStore( DataStore.dB[0]);
                    // 上傳分數(若沒有account，server會給你一個新的)
                    // 自動儲存account
                    PostMessage instance = new PostMessage(s, "" + r + ","
                            + accountStore.getAccountStr() + "," + name + "," + p + "," + score);

                    // 再設定回來
                    setTicker(null);

                    // 成功了
                    if (instance.getResult() == 0) {
                        // On success the second message field is stored as the account for later
                        // uploads.
                        String[] message = instance.getMessages();
                        accountStore.setData(message[1]
                        );
                        accountStore.closeStore();
                        // Store 4 keeps the score that was last uploaded successfully.
                        DataStore rs = new DataStore( DataStore.dB[4]);

                        rs.setData(score);

                        rs.closeStore();

                        // 上傳完成
                        game.uploadComplete(true);

                    } else {

                        // 顯示提示訊息
                        Alert alert = new Alert(null, "傳送失敗！", null,
                                AlertType.ERROR);
                        alert.setTimeout(Alert.FOREVER);

                        // 顯示到螢幕上
                        Display.getDisplay(game.getMidlet()).setCurrent(
                                alert);

                        locked = false;
                    }
                } catch (Exception e) {
                    // An answer without an account, or a store that fails, is a failed upload
                    setTicker(null);
                    Display.getDisplay(game.getMidlet()).setCurrent(
                            new Alert(null, "傳送失敗！", null, AlertType.ERROR));
                    locked = false;
                }
            } catch (Exception e) {
            }
        }

        // 取消
        else if (_command == cmdCancel) {

            // 上傳完成
            game.uploadComplete(false);
        }
    }
}
