package com.tallalix.widget.newspage.download.model;

/** Creates the empty body of each card's answer, for the parsers to fill. */
public class BodyFactory {
    /**
     * Each call returns a new, empty body, so no state is shared between answers or cards.
     */
    public static CardManagerBody createCardManagerBody() {
        return new CardManagerBody();
    }

    public static FunnyPictureBody createFunnyPictureBody() {
        return new FunnyPictureBody();
    }

    public static HotAppBody createHotAppBody() {
        return new HotAppBody();
    }

    public static HotNovelBody createHotNovelBody() {
        return new HotNovelBody();
    }

    public static HotSiteBody createHotSiteBody() {
        return new HotSiteBody();
    }

    public static VivaReadBody createVivaReadBody() {
        return new VivaReadBody();
    }

    public static WechatHeadlinesBody createWechatHeadlinesBody() {
        return new WechatHeadlinesBody();
    }
}
