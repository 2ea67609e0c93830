/*
 * Maps in-app purchase product IDs to an event token and a price, held in three static tables:
 * regular purchases, short side stories and bonus stories. Each getter builds its table on its
 * first call, then scans it in order and returns the first entry whose product ID equals the
 * argument, or null when none matches. Entries are made only through the package-private
 * constructor and expose read-only getters, so a table stays as built once filled.
 */
package jp.co.welrovan.game;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * [ 処理内容 ]
 * 　AdjustPurchaseEventクラス
 * 　Adjustの購入イベント処理を行います。
 * </pre>
 */
public class AdjustPurchaseEvent
{
    /// アプリ内課金の処理データのリスト。
    private	static	List<AdjustPurchaseEvent>	list = null;
    /**
     * Table for short-story subscriptions, created on the first call to getSideStoryPurchaseEvent.
     */
    private	static	List<AdjustPurchaseEvent>	sideStorylist = null;
    /**
     * Table for bonus-story purchases, filled on the first call to getBonusStoryPurchaseEvent.
     */
    private	static	List<AdjustPurchaseEvent>	bonusStorylist = null;
    
    /**
     * 購入イベント処理データを取得します。
     * @param product_id プロダクトＩＤ
     * @return 購入イベント処理データ
     */
    static AdjustPurchaseEvent getPurchaseEvent(String product_id){

        // 初回初期化。
        if( list == null ){
            // The null check makes the fill run once; later calls reuse this list, so every later
            // lookup sees the same entries.
            list = new ArrayList<AdjustPurchaseEvent>();
            // Each row is product ID, event token, price; the price is passed on unchanged as a
            // double, so looking up the first ID gives 120.0 from getPrice.
            list.add( new AdjustPurchaseEvent( "jp.co.welrovan.mistresscontractenglish_001",	"d77p8z",	120.0 ) );
            list.add( new AdjustPurchaseEvent( "jp.co.welrovan.mistresscontractenglish_002",	"mj9trz",	480.0 ) );
            list.add( new AdjustPurchaseEvent( "jp.co.welrovan.mistresscontractenglish_003",	"tbtfsj",	840.0 ) );
            list.add( new AdjustPurchaseEvent( "jp.co.welrovan.mistresscontractenglish_004",	"shsmlg",	1600.0 ) );
            list.add( new AdjustPurchaseEvent( "jp.co.welrovan.mistresscontractenglish_005",	"7x3z20",	2500.0 ) );
            list.add( new AdjustPurchaseEvent( "jp.co.welrovan.mistresscontractenglish_006",	"mu9v1s",	4200.0 ) );
        }

        // プロダクトＩＤを検索。
        for( AdjustPurchaseEvent item : list ){
            // equals is called on the stored ID, so a null product_id matches nothing and ends in
            // the null return instead of throwing; with duplicate IDs the earlier row wins.
            if (item.getProductId().equals( product_id ) ) {
                return( item );
            }
        }

        // この辺りに来た場合は該当データなし。
        return( null );
    }

    /**
     * 購入イベント処理データを取得します（短編の購読）。
     * @param product_id プロダクトＩＤ
     * @return 購入イベント処理データ
     */
    static AdjustPurchaseEvent getSideStoryPurchaseEvent(String product_id){
        // 現状は該当データなし。
        if( sideStorylist == null ){
            // Created empty, so the loop below finds no item and any ID gives null.
            sideStorylist = new ArrayList<AdjustPurchaseEvent>();
        }
        
        // プロダクトＩＤを検索。
        for( AdjustPurchaseEvent item : sideStorylist ){
            if (item.getProductId().equals( product_id ) ) {
                return( item );
            }
        }
        
        // 該当データなし。
        return( null );
    }
    
    /**
     * 購入イベント処理データを取得します（特別ストーリーの購読）。
     * @param product_id プロダクトＩＤ
     * @return 購入イベント処理データ
     */
    static AdjustPurchaseEvent getBonusStoryPurchaseEvent(String product_id){
        // 初回初期化。
        if( bonusStorylist == null ){
            // Same once-only fill as getPurchaseEvent: each ID suffix has a main variant at 360.0
            // and an album variant at 480.0.
            bonusStorylist = new ArrayList<AdjustPurchaseEvent>();
            bonusStorylist.add( new AdjustPurchaseEvent( "jp.co.welrovan.mistresscontractenglish_bonusstory_main_1_8_11",	"iqiqcr",	360.0 ) );
            bonusStorylist.add( new AdjustPurchaseEvent( "jp.co.welrovan.mistresscontractenglish_bonusstory_main_1_10_12",	"daw585",	360.0 ) );
            bonusStorylist.add( new AdjustPurchaseEvent( "jp.co.welrovan.mistresscontractenglish_bonusstory_main_1_15_12",	"48bqs2",	360.0 ) );
            bonusStorylist.add( new AdjustPurchaseEvent( "jp.co.welrovan.mistresscontractenglish_bonusstory_main_2_5_6",	"8ka7js",	360.0 ) );
            bonusStorylist.add( new AdjustPurchaseEvent( "jp.co.welrovan.mistresscontractenglish_bonusstory_main_2_6_6",	"fsp8ju",	360.0 ) );
            bonusStorylist.add( new AdjustPurchaseEvent( "jp.co.welrovan.mistresscontractenglish_bonusstory_main_2_7_6",	"e7n3i0",	360.0 ) );
            bonusStorylist.add( new AdjustPurchaseEvent( "jp.co.welrovan.mistresscontractenglish_bonusstory_main_2_12_6",	"sg05x1",	360.0 ) );
            bonusStorylist.add( new AdjustPurchaseEvent( "jp.co.welrovan.mistresscontractenglish_bonusstory_main_2_13_6",	"999mgu",	360.0 ) );
            bonusStorylist.add( new AdjustPurchaseEvent( "jp.co.welrovan.mistresscontractenglish_bonusstory_album_1_8_11",	"blmzgu",   480.0 ) );
            bonusStorylist.add( new AdjustPurchaseEvent( "jp.co.welrovan.mistresscontractenglish_bonusstory_album_1_10_12",	"nvf9w6",	480.0 ) );
            bonusStorylist.add( new AdjustPurchaseEvent( "jp.co.welrovan.mistresscontractenglish_bonusstory_album_1_15_12",	"dwtxlm",	480.0 ) );
            bonusStorylist.add( new AdjustPurchaseEvent( "jp.co.welrovan.mistresscontractenglish_bonusstory_album_2_5_6",	"h43cir",	480.0 ) );
            bonusStorylist.add( new AdjustPurchaseEvent( "jp.co.welrovan.mistresscontractenglish_bonusstory_album_2_6_6",	"m0dr4d",	480.0 ) );
            bonusStorylist.add( new AdjustPurchaseEvent( "jp.co.welrovan.mistresscontractenglish_bonusstory_album_2_7_6",	"cjaysm",	480.0 ) );
            bonusStorylist.add( new AdjustPurchaseEvent( "jp.co.welrovan.mistresscontractenglish_bonusstory_album_2_12_6",	"g69o8r",	480.0 ) );
            bonusStorylist.add( new AdjustPurchaseEvent( "jp.co.welrovan.mistresscontractenglish_bonusstory_album_2_13_6",	"1ryzcw",	480.0 ) );
        }
        
        // プロダクトＩＤを検索。
        for( AdjustPurchaseEvent item : bonusStorylist ){
            // Linear search: with sixteen rows, a miss compares against all of them before
            // returning null.
            if (item.getProductId().equals( product_id ) ) {
                return( item );
            }
        }
        
        // 該当データなし。
        return( null );
    }
    
    /// コンストラクタ。
    AdjustPurchaseEvent(String product_id, String adjust_token, double price ){
        // Package-private, so only code in this package can create entries.
        productId = product_id;
        adjustToken = adjust_token;
        this.price = price;
    }

    /// プロダクト I D。
    public String getProductId(){
        return( productId );
    }
    private String productId;

    /// Adjust Token。
    public String getAdjustToken(){
        return( adjustToken );
    }
    private String adjustToken;
    
    /// 価格
    public double getPrice( ){
        return( price );
    }
    private double price;
};
