/*
 * Holds the data of one news item as public fields, with accessors over them. Several setters
 * return this so calls can be chained, while the rest return void. getGuid picks between two id
 * fields, and getCloudToken feeds that id and the type field to CloudTokenGenerator.generate. The
 * token is derived on every call, so it follows whatever type, guid and cloud_guid hold at that
 * moment. Nested types describe tags and a tree of layout elements and per-orientation settings,
 * and album nests further NewsModel instances inside this one.
 */
package com.calvotro.idaily.models;

import com.calvotro.idaily.CloudTokenGenerator;

import java.io.Serializable;
import java.util.List;

public class NewsModel implements Serializable{
    /**
     * Zero is also the value of any int field that was never assigned, so an int holding this
     * constant cannot be told apart from one that was never set.
     */
    public static final int WEBSITE_TYPE_DEFAULT = 0;
    /**
     * Differs from WEBSITE_TYPE_DEFAULT, so an int compared against both constants can match at
     * most one of them.
     */
    public static final int WEBSITE_TYPE_DIRECT = 99;

    /**
     * Plain id, returned by getGuid only while cloud_guid is exactly 0. setGuid writes it without
     * touching cloud_guid, so a nonzero cloud_guid keeps hiding it.
     */
    public int guid;
    /**
     * getGuid treats only the value 0 as unset. A negative value counts as set and wins: with
     * cloud_guid -5 and guid 12, getGuid returns -5.
     */
    public int cloud_guid;
    /**
     * Nested models of the same class, which makes the structure recursive. Serializing this
     * object also writes every entry in the list along with its own album.
     */
    public List<NewsModel> album;
    /**
     * Kept separately from album. Neither setAlbum nor setAlbum_count touches the other field, so
     * this count can differ from album.size() unless the caller keeps them equal.
     */
    public int album_count;
    public String website_title;
    public String content;
    /**
     * Numeric publication time, held apart from the pubdate string. Each field has its own setter,
     * and nothing here derives one from the other.
     */
    public long pubdate_timestamp;
    /**
     * Plain int with no range check in its setter or getter.
     */
    public int location_limit;
    public String title_wechat_tml;
    /**
     * Int flag. setIs_focus accepts any int, so values other than 0 and 1 pass through unchanged.
     */
    public int is_focus;
    public String link_website;
    public String website_title_inside;
    public String cover_sq_hd;
    public String author;
    /**
     * Double with a default of 0.0 until setGeo_span is called, and the setter returns this for
     * chaining.
     */
    public double geo_span;
    /**
     * Int flag like is_focus, read through getIs_banner and written by setIs_banner without
     * validation.
     */
    public int is_banner;
    public long lastupdate_timestamp;
    public String link_wechat;
    public String source;
    public int is_aa;
    /**
     * Float stored as given by setDistance. No unit conversion or rounding happens in this class.
     */
    public float distance;
    public String summary;
    public String cover_sq;
    /**
     * Besides being a plain field, this is one of the two inputs to getCloudToken. Changing it
     * through setType changes the token returned by every later call.
     */
    public int type;
    public String location;
    public String title;
    public String bigTitle;
    public String cover_landscape;
    public String cover_landscape_568h;
    /**
     * Timestamp set by the chainable setArchive_timestamp. It has no relation in code to
     * pubdate_timestamp or lastupdate_timestamp.
     */
    public long archive_timestamp;
    /**
     * The has_* ints are independent flags, each with its own getter and setter and no checks
     * between them.
     */
    public int has_store;
    public int has_news;
    public int has_interactive;
    public int has_caption;

    /**
     * String field set through the void setCat.
     */
    public String cat;
    /**
     * Held as a String, not a number, so any arithmetic on it needs parsing by the caller.
     * setFavNum returns this for chaining.
     */
    public String favNum;
    /**
     * Stored by reference: setTrack_urls keeps the caller's list, so later edits to that list show
     * through getTrack_urls.
     */
    public List<String> track_urls;
    /**
     * Same reference handling as track_urls. setEntry_imgs returns this for chaining.
     */
    public List<String> entry_imgs;
    /**
     * Entries use the nested CoordinateSetsEntity type, and setCoordinate_sets stores the list as
     * passed.
     */
    public List<CoordinateSetsEntity> coordinate_sets;
    /**
     * The explicit false matches the default for a boolean field. The accessors are isTagClickable
     * and the chainable setTagClickable.
     */
    public boolean isTagClickable = false;
    public List<TagsEntity> tags;
    public String pubdate;
    public String cover_thumb_hd;
    public String cover_thumb;
    /**
     * Written by setLiked, which returns this, and read by isLiked.
     */
    public boolean isLiked;//是否喜闻乐见
    /**
     * latitude and longitude default to 0.0, so a model whose position was never set reads as the
     * point 0,0 rather than as missing.
     */
    public double latitude;
    public double longitude;

    /**
     * Share link string, written by the void setLink_share.
     */
    public String link_share;
    /**
     * Int read by getLink_website_type. Its setter returns void, so it cannot be chained like
     * setLatitude.
     */
    public int link_website_type;
    /**
     * Parallel to link_website and link_website_type, but each has its own setter and getter.
     * Setting one of them never changes the others.
     */
    public String link_website_inside;
    public int link_website_inside_type;

    /**
     * Typed as UiSetsEntity, which is not the EiSetsEntity declared below, so objects of that
     * nested class cannot be assigned here.
     */
    public UiSetsEntity ui_sets;
    /**
     * Int read through getEnable_wechat and written by setEnable_wechat without range checks.
     */
    public int enable_wechat;
    /**
     * Int count written by setNews_count. It is kept separate from album_count and from the album
     * list.
     */
    public int news_count;

    /**
     * High-resolution landscape cover URLs, kept apart from cover_landscape and
     * cover_landscape_568h. Each of the four fields has its own setter.
     */
    public String cover_landscape_hd_568h;
    public String cover_landscape_hd;

    /** An entry of coordinate_sets; no code reads its fields. */
    public static class CoordinateSetsEntity implements Serializable {
    }

    /**
     * Plain holder for a tag entry in the tags list. It implements Serializable, as a field
     * element type must for a NewsModel holding tags to be written with Java serialization.
     */
    public static class TagsEntity implements Serializable{
        public String id;
        public String name;
        /**
         * Int with no range check, read by getFocus.
         */
        public int focus;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFocus(int focus) {
            this.focus = focus;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getFocus() {
            return focus;
        }

    }

    /**
     * Groups three element lists, under the keys landscape_568h, landscape and square, with a
     * SettingsEntity. Each key has its own nested classes of identical shape but distinct types,
     * so an element built for one key cannot be added to another key's list. Unlike NewsModel and
     * TagsEntity, this class does not implement Serializable.
     */
    public static class EiSetsEntity {

        /**
         * Inside this class the simple name Landscape568hEntity resolves to the element-list type
         * declared below, not to the settings type of the same name inside SettingsEntity.
         */
        public Landscape568hEntity landscape_568h;
        public LandscapeEntity landscape;
        public SquareEntity square;
        /**
         * Refers to the SettingsEntity nested here, which carries frame settings instead of
         * element lists.
         */
        public SettingsEntity settings;

        public Landscape568hEntity getLandscape_568h() {
            return landscape_568h;
        }

        public LandscapeEntity getLandscape() {
            return landscape;
        }

        public SquareEntity getSquare() {
            return square;
        }

        public SettingsEntity getSettings() {
            return settings;
        }

        public void setLandscape_568h(Landscape568hEntity landscape_568h) {
            this.landscape_568h = landscape_568h;
        }

        public void setLandscape(LandscapeEntity landscape) {
            this.landscape = landscape;
        }

        public void setSquare(SquareEntity square) {
            this.square = square;
        }

        public void setSettings(SettingsEntity settings) {
            this.settings = settings;
        }

        /**
         * Wraps one list of ElementsEntity, with a plain getter and setter and no null handling.
         */
        public static class Landscape568hEntity {

            public List<ElementsEntity> elements;

            public List<ElementsEntity> getElements() {
                return elements;
            }

            public void setElements(List<ElementsEntity> elements) {
                this.elements = elements;
            }

            /**
             * One layout element. All scalar values, including EIItemAutoFadeIn and
             * EIItemWebViewIsAutoLoad, are stored as Strings and never parsed here, so their
             * meaning and validity are left to the code that reads them.
             */
            public static class ElementsEntity {

                public String EIItemRequestURL;
                public String EIItemOrientation;
                /**
                 * Resolves to this element's own EIItemFrameEntity, not to the identically shaped
                 * classes under LandscapeEntity or SquareEntity.
                 */
                public EIItemFrameEntity EIItemFrame;
                public EIItemWebViewLoadingIndicatorPositionEntity EIItemWebViewLoadingIndicatorPosition;
                public String EIItemAutoFadeIn;
                public String EIItemType;
                public String EIItemWebViewIsAutoLoad;
                /**
                 * Stored by reference through the setter, so later changes to the caller's list
                 * are visible through the getter.
                 */
                public List<String> EIItemTrackerURLs;

                public String getEIItemRequestURL() {
                    return EIItemRequestURL;
                }

                public void setEIItemRequestURL(String EIItemRequestURL) {
                    this.EIItemRequestURL = EIItemRequestURL;
                }

                public String getEIItemOrientation() {
                    return EIItemOrientation;
                }

                public void setEIItemOrientation(String EIItemOrientation) {
                    this.EIItemOrientation = EIItemOrientation;
                }

                public EIItemFrameEntity getEIItemFrame() {
                    return EIItemFrame;
                }

                public void setEIItemFrame(EIItemFrameEntity EIItemFrame) {
                    this.EIItemFrame = EIItemFrame;
                }

                public EIItemWebViewLoadingIndicatorPositionEntity getEIItemWebViewLoadingIndicatorPosition() {
                    return EIItemWebViewLoadingIndicatorPosition;
                }

                public void setEIItemWebViewLoadingIndicatorPosition(EIItemWebViewLoadingIndicatorPositionEntity EIItemWebViewLoadingIndicatorPosition) {
                    this.EIItemWebViewLoadingIndicatorPosition = EIItemWebViewLoadingIndicatorPosition;
                }

                public String getEIItemAutoFadeIn() {
                    return EIItemAutoFadeIn;
                }

                public void setEIItemAutoFadeIn(String EIItemAutoFadeIn) {
                    this.EIItemAutoFadeIn = EIItemAutoFadeIn;
                }

                public String getEIItemType() {
                    return EIItemType;
                }

                public void setEIItemType(String EIItemType) {
                    this.EIItemType = EIItemType;
                }

                public String getEIItemWebViewIsAutoLoad() {
                    return EIItemWebViewIsAutoLoad;
                }

                public void setEIItemWebViewIsAutoLoad(String EIItemWebViewIsAutoLoad) {
                    this.EIItemWebViewIsAutoLoad = EIItemWebViewIsAutoLoad;
                }

                public List<String> getEIItemTrackerURLs() {
                    return EIItemTrackerURLs;
                }

                public void setEIItemTrackerURLs(List<String> EIItemTrackerURLs) {
                    this.EIItemTrackerURLs = EIItemTrackerURLs;
                }

                /**
                 * Frame with x, y, width and height kept as Strings. Nothing converts them to
                 * numbers here, so a malformed value only fails where a caller parses it.
                 */
                public static class EIItemFrameEntity {

                    public String width;
                    public String x;
                    public String height;
                    public String y;

                    public String getWidth() {
                        return width;
                    }

                    public void setWidth(String width) {
                        this.width = width;
                    }

                    public String getX() {
                        return x;
                    }

                    public void setX(String x) {
                        this.x = x;
                    }

                    public String getHeight() {
                        return height;
                    }

                    public void setHeight(String height) {
                        this.height = height;
                    }

                    public String getY() {
                        return y;
                    }

                    public void setY(String y) {
                        this.y = y;
                    }
                }

                /**
                 * Position with only x and y, both Strings, and no width or height.
                 */
                public static class EIItemWebViewLoadingIndicatorPositionEntity {

                    public String x;
                    public String y;

                    public String getX() {
                        return x;
                    }

                    public void setX(String x) {
                        this.x = x;
                    }

                    public String getY() {
                        return y;
                    }

                    public void setY(String y) {
                        this.y = y;
                    }
                }
            }
        }

        /**
         * Same fields and accessors as Landscape568hEntity, but a separate class. Its
         * ElementsEntity, EIItemFrameEntity and indicator types are therefore separate as well.
         */
        public static class LandscapeEntity {

            public List<ElementsEntity> elements;

            public List<ElementsEntity> getElements() {
                return elements;
            }

            public void setElements(List<ElementsEntity> elements) {
                this.elements = elements;
            }

            /**
             * Element type private to the landscape key. It cannot be used where
             * Landscape568hEntity.ElementsEntity or SquareEntity.ElementsEntity is expected.
             */
            public static class ElementsEntity {

                public String EIItemRequestURL;
                public String EIItemOrientation;
                public EIItemFrameEntity EIItemFrame;
                public EIItemWebViewLoadingIndicatorPositionEntity EIItemWebViewLoadingIndicatorPosition;
                public String EIItemAutoFadeIn;
                public String EIItemType;
                public String EIItemWebViewIsAutoLoad;
                public List<String> EIItemTrackerURLs;

                public String getEIItemRequestURL() {
                    return EIItemRequestURL;
                }

                public void setEIItemRequestURL(String EIItemRequestURL) {
                    this.EIItemRequestURL = EIItemRequestURL;
                }

                public String getEIItemOrientation() {
                    return EIItemOrientation;
                }

                public void setEIItemOrientation(String EIItemOrientation) {
                    this.EIItemOrientation = EIItemOrientation;
                }

                public EIItemFrameEntity getEIItemFrame() {
                    return EIItemFrame;
                }

                public void setEIItemFrame(EIItemFrameEntity EIItemFrame) {
                    this.EIItemFrame = EIItemFrame;
                }

                public EIItemWebViewLoadingIndicatorPositionEntity getEIItemWebViewLoadingIndicatorPosition() {
                    return EIItemWebViewLoadingIndicatorPosition;
                }

                public void setEIItemWebViewLoadingIndicatorPosition(EIItemWebViewLoadingIndicatorPositionEntity EIItemWebViewLoadingIndicatorPosition) {
                    this.EIItemWebViewLoadingIndicatorPosition = EIItemWebViewLoadingIndicatorPosition;
                }

                public String getEIItemAutoFadeIn() {
                    return EIItemAutoFadeIn;
                }

                public void setEIItemAutoFadeIn(String EIItemAutoFadeIn) {
                    this.EIItemAutoFadeIn = EIItemAutoFadeIn;
                }

                public String getEIItemType() {
                    return EIItemType;
                }

                public void setEIItemType(String EIItemType) {
                    this.EIItemType = EIItemType;
                }

                public String getEIItemWebViewIsAutoLoad() {
                    return EIItemWebViewIsAutoLoad;
                }

                public void setEIItemWebViewIsAutoLoad(String EIItemWebViewIsAutoLoad) {
                    this.EIItemWebViewIsAutoLoad = EIItemWebViewIsAutoLoad;
                }

                public List<String> getEIItemTrackerURLs() {
                    return EIItemTrackerURLs;
                }

                public void setEIItemTrackerURLs(List<String> EIItemTrackerURLs) {
                    this.EIItemTrackerURLs = EIItemTrackerURLs;
                }

                /**
                 * Same String-only frame as the other element frames, scoped to the landscape
                 * element type.
                 */
                public static class EIItemFrameEntity {

                    public String width;
                    public String x;
                    public String height;
                    public String y;

                    public String getWidth() {
                        return width;
                    }

                    public void setWidth(String width) {
                        this.width = width;
                    }

                    public String getX() {
                        return x;
                    }

                    public void setX(String x) {
                        this.x = x;
                    }

                    public String getHeight() {
                        return height;
                    }

                    public void setHeight(String height) {
                        this.height = height;
                    }

                    public String getY() {
                        return y;
                    }

                    public void setY(String y) {
                        this.y = y;
                    }
                }

                public static class EIItemWebViewLoadingIndicatorPositionEntity {

                    public String x;
                    public String y;

                    public String getX() {
                        return x;
                    }

                    public void setX(String x) {
                        this.x = x;
                    }

                    public String getY() {
                        return y;
                    }

                    public void setY(String y) {
                        this.y = y;
                    }
                }
            }
        }

        /**
         * Third element-list wrapper, identical in shape to the landscape ones but again its own
         * type.
         */
        public static class SquareEntity {

            public List<ElementsEntity> elements;

            public List<ElementsEntity> getElements() {
                return elements;
            }

            public void setElements(List<ElementsEntity> elements) {
                this.elements = elements;
            }

            /**
             * Element type for the square key, with the same String-valued fields as the other two
             * element types.
             */
            public static class ElementsEntity {

                public String EIItemRequestURL;
                public String EIItemOrientation;
                public EIItemFrameEntity EIItemFrame;
                public EIItemWebViewLoadingIndicatorPositionEntity EIItemWebViewLoadingIndicatorPosition;
                public String EIItemAutoFadeIn;
                public String EIItemType;
                public String EIItemWebViewIsAutoLoad;
                public List<String> EIItemTrackerURLs;

                public String getEIItemRequestURL() {
                    return EIItemRequestURL;
                }

                public void setEIItemRequestURL(String EIItemRequestURL) {
                    this.EIItemRequestURL = EIItemRequestURL;
                }

                public String getEIItemOrientation() {
                    return EIItemOrientation;
                }

                public void setEIItemOrientation(String EIItemOrientation) {
                    this.EIItemOrientation = EIItemOrientation;
                }

                public EIItemFrameEntity getEIItemFrame() {
                    return EIItemFrame;
                }

                public void setEIItemFrame(EIItemFrameEntity EIItemFrame) {
                    this.EIItemFrame = EIItemFrame;
                }

                public EIItemWebViewLoadingIndicatorPositionEntity getEIItemWebViewLoadingIndicatorPosition() {
                    return EIItemWebViewLoadingIndicatorPosition;
                }

                public void setEIItemWebViewLoadingIndicatorPosition(EIItemWebViewLoadingIndicatorPositionEntity EIItemWebViewLoadingIndicatorPosition) {
                    this.EIItemWebViewLoadingIndicatorPosition = EIItemWebViewLoadingIndicatorPosition;
                }

                public String getEIItemAutoFadeIn() {
                    return EIItemAutoFadeIn;
                }

                public void setEIItemAutoFadeIn(String EIItemAutoFadeIn) {
                    this.EIItemAutoFadeIn = EIItemAutoFadeIn;
                }

                public String getEIItemType() {
                    return EIItemType;
                }

                public void setEIItemType(String EIItemType) {
                    this.EIItemType = EIItemType;
                }

                public String getEIItemWebViewIsAutoLoad() {
                    return EIItemWebViewIsAutoLoad;
                }

                public void setEIItemWebViewIsAutoLoad(String EIItemWebViewIsAutoLoad) {
                    this.EIItemWebViewIsAutoLoad = EIItemWebViewIsAutoLoad;
                }

                public List<String> getEIItemTrackerURLs() {
                    return EIItemTrackerURLs;
                }

                public void setEIItemTrackerURLs(List<String> EIItemTrackerURLs) {
                    this.EIItemTrackerURLs = EIItemTrackerURLs;
                }

                /**
                 * String-only frame scoped to square elements. No conversion or validation happens
                 * here.
                 */
                public static class EIItemFrameEntity {

                    public String width;
                    public String x;
                    public String height;
                    public String y;

                    public String getWidth() {
                        return width;
                    }

                    public void setWidth(String width) {
                        this.width = width;
                    }

                    public String getX() {
                        return x;
                    }

                    public void setX(String x) {
                        this.x = x;
                    }

                    public String getHeight() {
                        return height;
                    }

                    public void setHeight(String height) {
                        this.height = height;
                    }

                    public String getY() {
                        return y;
                    }

                    public void setY(String y) {
                        this.y = y;
                    }
                }

                public static class EIItemWebViewLoadingIndicatorPositionEntity {

                    public String x;
                    public String y;

                    public String getX() {
                        return x;
                    }

                    public void setX(String x) {
                        this.x = x;
                    }

                    public String getY() {
                        return y;
                    }

                    public void setY(String y) {
                        this.y = y;
                    }
                }
            }
        }

        /**
         * Per-layout settings for five keys: the three used by the element lists plus portrait and
         * portrait_568h. Each key holds a raw frame and one String flag.
         */
        public static class SettingsEntity {

            /**
             * Inside SettingsEntity the member class Landscape568hEntity shadows
             * EiSetsEntity.Landscape568hEntity. This field, and landscape and square below,
             * therefore use the settings types declared here.
             */
            public Landscape568hEntity landscape_568h;
            public LandscapeEntity landscape;
            public SquareEntity square;
            public PortraitEntity portrait;
            public Portrait568hEntity portrait_568h;

            public Landscape568hEntity getLandscape_568h() {
                return landscape_568h;
            }

            public void setLandscape_568h(Landscape568hEntity landscape_568h) {
                this.landscape_568h = landscape_568h;
            }

            public LandscapeEntity getLandscape() {
                return landscape;
            }

            public void setLandscape(LandscapeEntity landscape) {
                this.landscape = landscape;
            }

            public SquareEntity getSquare() {
                return square;
            }

            public void setSquare(SquareEntity square) {
                this.square = square;
            }

            public PortraitEntity getPortrait() {
                return portrait;
            }

            public void setPortrait(PortraitEntity portrait) {
                this.portrait = portrait;
            }

            public Portrait568hEntity getPortrait_568h() {
                return portrait_568h;
            }

            public void setPortrait_568h(Portrait568hEntity portrait_568h) {
                this.portrait_568h = portrait_568h;
            }

            /**
             * Settings for one layout key: a raw frame plus EISettingsEnable, kept as a String and
             * not parsed in this class.
             */
            public static class Landscape568hEntity {

                public EISettingsRawFrameEntity EISettingsRawFrame;
                public String EISettingsEnable;

                public EISettingsRawFrameEntity getEISettingsRawFrame() {
                    return EISettingsRawFrame;
                }

                public void setEISettingsRawFrame(EISettingsRawFrameEntity EISettingsRawFrame) {
                    this.EISettingsRawFrame = EISettingsRawFrame;
                }

                public String getEISettingsEnable() {
                    return EISettingsEnable;
                }

                public void setEISettingsEnable(String EISettingsEnable) {
                    this.EISettingsEnable = EISettingsEnable;
                }

                /**
                 * Raw frame with x, y, width and height as Strings, a separate type from every
                 * element frame of the same shape.
                 */
                public static class EISettingsRawFrameEntity {

                    public String width;
                    public String x;
                    public String height;
                    public String y;

                    public String getWidth() {
                        return width;
                    }

                    public void setWidth(String width) {
                        this.width = width;
                    }

                    public String getX() {
                        return x;
                    }

                    public void setX(String x) {
                        this.x = x;
                    }

                    public String getHeight() {
                        return height;
                    }

                    public void setHeight(String height) {
                        this.height = height;
                    }

                    public String getY() {
                        return y;
                    }

                    public void setY(String y) {
                        this.y = y;
                    }
                }
            }

            /**
             * Same shape as the settings Landscape568hEntity, with its own nested raw frame type.
             */
            public static class LandscapeEntity {

                public EISettingsRawFrameEntity EISettingsRawFrame;
                public String EISettingsEnable;

                public EISettingsRawFrameEntity getEISettingsRawFrame() {
                    return EISettingsRawFrame;
                }

                public void setEISettingsRawFrame(EISettingsRawFrameEntity EISettingsRawFrame) {
                    this.EISettingsRawFrame = EISettingsRawFrame;
                }

                public String getEISettingsEnable() {
                    return EISettingsEnable;
                }

                public void setEISettingsEnable(String EISettingsEnable) {
                    this.EISettingsEnable = EISettingsEnable;
                }

                public static class EISettingsRawFrameEntity {

                    public String width;
                    public String x;
                    public String height;
                    public String y;

                    public String getWidth() {
                        return width;
                    }

                    public void setWidth(String width) {
                        this.width = width;
                    }

                    public String getX() {
                        return x;
                    }

                    public void setX(String x) {
                        this.x = x;
                    }

                    public String getHeight() {
                        return height;
                    }

                    public void setHeight(String height) {
                        this.height = height;
                    }

                    public String getY() {
                        return y;
                    }

                    public void setY(String y) {
                        this.y = y;
                    }
                }
            }

            /**
             * Square settings, again a raw frame plus the String EISettingsEnable.
             */
            public static class SquareEntity {

                public EISettingsRawFrameEntity EISettingsRawFrame;
                public String EISettingsEnable;

                public EISettingsRawFrameEntity getEISettingsRawFrame() {
                    return EISettingsRawFrame;
                }

                public void setEISettingsRawFrame(EISettingsRawFrameEntity EISettingsRawFrame) {
                    this.EISettingsRawFrame = EISettingsRawFrame;
                }

                public String getEISettingsEnable() {
                    return EISettingsEnable;
                }

                public void setEISettingsEnable(String EISettingsEnable) {
                    this.EISettingsEnable = EISettingsEnable;
                }

                public static class EISettingsRawFrameEntity {

                    public String width;
                    public String x;
                    public String height;
                    public String y;

                    public String getWidth() {
                        return width;
                    }

                    public void setWidth(String width) {
                        this.width = width;
                    }

                    public String getX() {
                        return x;
                    }

                    public void setX(String x) {
                        this.x = x;
                    }

                    public String getHeight() {
                        return height;
                    }

                    public void setHeight(String height) {
                        this.height = height;
                    }

                    public String getY() {
                        return y;
                    }

                    public void setY(String y) {
                        this.y = y;
                    }
                }
            }

            /**
             * Differs from the three entries above: it carries EISettingsInheritLandscape in place
             * of EISettingsEnable, next to its own raw frame.
             */
            public static class PortraitEntity {

                public EISettingsRawFrameEntity EISettingsRawFrame;
                public String EISettingsInheritLandscape;

                public EISettingsRawFrameEntity getEISettingsRawFrame() {
                    return EISettingsRawFrame;
                }

                public void setEISettingsRawFrame(EISettingsRawFrameEntity EISettingsRawFrame) {
                    this.EISettingsRawFrame = EISettingsRawFrame;
                }

                public String getEISettingsInheritLandscape() {
                    return EISettingsInheritLandscape;
                }

                public void setEISettingsInheritLandscape(String EISettingsInheritLandscape) {
                    this.EISettingsInheritLandscape = EISettingsInheritLandscape;
                }

                /**
                 * Portrait raw frame with String coordinates and sizes, distinct from the
                 * landscape frame types.
                 */
                public static class EISettingsRawFrameEntity {

                    public String width;
                    public String x;
                    public String height;
                    public String y;

                    public String getWidth() {
                        return width;
                    }

                    public void setWidth(String width) {
                        this.width = width;
                    }

                    public String getX() {
                        return x;
                    }

                    public void setX(String x) {
                        this.x = x;
                    }

                    public String getHeight() {
                        return height;
                    }

                    public void setHeight(String height) {
                        this.height = height;
                    }

                    public String getY() {
                        return y;
                    }

                    public void setY(String y) {
                        this.y = y;
                    }
                }
            }

            /**
             * Same shape as PortraitEntity, with EISettingsInheritLandscape and its own raw frame
             * type.
             */
            public static class Portrait568hEntity {

                public EISettingsRawFrameEntity EISettingsRawFrame;
                public String EISettingsInheritLandscape;

                public EISettingsRawFrameEntity getEISettingsRawFrame() {
                    return EISettingsRawFrame;
                }

                public void setEISettingsRawFrame(EISettingsRawFrameEntity EISettingsRawFrame) {
                    this.EISettingsRawFrame = EISettingsRawFrame;
                }

                public String getEISettingsInheritLandscape() {
                    return EISettingsInheritLandscape;
                }

                public void setEISettingsInheritLandscape(String EISettingsInheritLandscape) {
                    this.EISettingsInheritLandscape = EISettingsInheritLandscape;
                }

                /**
                 * String-only raw frame for portrait_568h, with no numeric conversion.
                 */
                public static class EISettingsRawFrameEntity {

                    public String width;
                    public String x;
                    public String height;
                    public String y;

                    public String getWidth() {
                        return width;
                    }

                    public void setWidth(String width) {
                        this.width = width;
                    }

                    public String getX() {
                        return x;
                    }

                    public void setX(String x) {
                        this.x = x;
                    }

                    public String getHeight() {
                        return height;
                    }

                    public void setHeight(String height) {
                        this.height = height;
                    }

                    public String getY() {
                        return y;
                    }

                    public void setY(String y) {
                        this.y = y;
                    }
                }
            }
        }
    }

    // The cloud guid takes precedence over the plain guid when it is set.
    public int getGuid() {
        // Example: guid 42 with cloud_guid 0 returns 42, while cloud_guid 7 returns 7 whatever
        // guid holds. Because of this choice, setGuid alone may not change the result.
        return this.cloud_guid == 0 ? this.guid : this.cloud_guid;
    }

    /**
     * Computed on each call, with no caching, from type and the id getGuid picks. Setting type,
     * guid or cloud_guid after reading a token makes later calls pass different inputs to
     * generate.
     */
    public String getCloudToken() {
        return CloudTokenGenerator.generate(this.type, this.getGuid());
    }

    public int getCloud_guid() {
        return cloud_guid;
    }

    public String getCover_sq_hd() {
        return cover_sq_hd;
    }

    public String getBigTitle() {
        return bigTitle;
    }

    /**
     * Returns this so it can be chained with the other fluent setters such as setDistance.
     */
    public NewsModel setBigTitle(String bigTitle) {
        this.bigTitle = bigTitle;
        return this;
    }

    public String getWebsite_title_inside() {
        return website_title_inside;
    }

    public int getIs_aa() {
        return is_aa;
    }

    public float getDistance() {
        return distance;
    }

    /**
     * Stores the value as given and returns this.
     */
    public NewsModel setDistance(float distance) {
        this.distance = distance;
        return this;
    }

    /**
     * The name matches the isTagClickable field, so the accessor reads that field directly.
     */
    public boolean isTagClickable() {
        return isTagClickable;
    }

    public String getSummary() {
        return summary;
    }

    public String getCover_sq() {
        return cover_sq;
    }

    public String getLink_wechat() {
        return link_wechat;
    }

    public List<CoordinateSetsEntity> getCoordinate_sets() {
        return coordinate_sets;
    }

    public String getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCover_landscape() {
        return cover_landscape;
    }

    public String getCover_landscape_568h() {
        return cover_landscape_568h;
    }

    public long getLastupdate_timestamp() {
        return lastupdate_timestamp;
    }

        /**
         * Chainable like setPubdate_timestamp. It does not update pubdate_timestamp or
         * archive_timestamp.
         */
        public NewsModel setLastupdate_timestamp(long lastupdate_timestamp) {
            this.lastupdate_timestamp = lastupdate_timestamp;
            return this;
        }

    /**
     * Replaces only the location string; latitude, longitude and geo_span stay unchanged.
     */
    public NewsModel setLocation(String location) {
        this.location = location;
        return this;
    }

    public String getLocation() {
        return location;
    }

    public double getGeo_span() {
        return geo_span;
    }

    /**
     * Chainable. It takes any double, including negatives, without checks.
     */
    public NewsModel setGeo_span(double geo_span) {
        this.geo_span = geo_span;
        return this;
    }

        public double getLatitude() {
            return latitude;
        }

        /**
         * Chainable and unvalidated, so values outside the usual latitude range are stored as is.
         */
        public NewsModel setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public int getLocation_limit() {
            return location_limit;
        }

        public double getLongitude() {
            return longitude;
        }

        /**
         * Like setLatitude: chainable, with no range check on the value.
         */
        public NewsModel setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }


    public String getLink_website() {
        return link_website;
    }

    /**
     * Returns void, unlike the chainable setters, so it cannot sit inside a chain of calls.
     */
    public void setLink_website(String link_website) {
        this.link_website = link_website;
    }

    public long getPubdate_timestamp() {
        return pubdate_timestamp;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this model's album and do
     * not update album_count.
     */
    public List<NewsModel> getAlbum() {
        return album;
    }

    public int getAlbum_count() {
        return album_count;
    }

    public String getTitle_wechat_tml() {
        return title_wechat_tml;
    }

    /**
     * Only sets the count; the album list is not resized or checked against it.
     */
    public NewsModel setAlbum_count(int album_count) {
        this.album_count = album_count;
        return this;
    }

    /**
     * Chainable. It does not change the pubdate string.
     */
    public NewsModel setPubdate_timestamp(long pubdate_timestamp) {
        this.pubdate_timestamp = pubdate_timestamp;
        return this;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCat() {
        return cat;
    }

    public int getEnable_wechat() {
        return enable_wechat;
    }

    public String getFavNum() {
        return favNum;
    }

    public int getIs_focus() {
        return is_focus;
    }

    public UiSetsEntity getUi_sets() {
        return ui_sets;
    }

    /**
     * Reads the isLiked field that setLiked writes.
     */
    public boolean isLiked() {
        return isLiked;
    }

    public int getNews_count() {
        return news_count;
    }

    public String getWebsite_title() {
        return website_title;
    }

    public void setWebsite_title(String website_title) {
        this.website_title = website_title;
    }

    public void setWebsite_title_inside(String website_title_inside) {
        this.website_title_inside = website_title_inside;
    }

    public int getIs_banner() {
        return is_banner;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getEntry_imgs.
     */
    public NewsModel setEntry_imgs(List<String> entry_imgs) {
        this.entry_imgs = entry_imgs;
        return this;
    }

    public List<TagsEntity> getTags() {
        return tags;
    }

    public List<String> getEntry_imgs() {
        return entry_imgs;
    }

    public List<String> getTrack_urls() {
        return track_urls;
    }

    public String getPubdate() {
        return pubdate;
    }

    public String getCover_thumb_hd() {
        return cover_thumb_hd;
    }

    public String getCover_thumb() {
        return cover_thumb;
    }

    public String getLink_share() {
        return link_share;
    }

    public String getContent() {
        return content;
    }

    public long getArchive_timestamp() {
        return archive_timestamp;
    }

    public int getHas_news() {
        return has_news;
    }

    public int getHas_caption() {
        return has_caption;
    }

    public int getHas_store() {
        return has_store;
    }

    public int getHas_interactive() {
        return has_interactive;
    }

    public void setHas_news(int has_news) {
        this.has_news = has_news;
    }

    public void setHas_caption(int has_caption) {
        this.has_caption = has_caption;
    }

    public void setHas_store(int has_store) {
        this.has_store = has_store;
    }

    public String getCover_landscape_hd_568h() {
        return cover_landscape_hd_568h;
    }

    public String getCover_landscape_hd() {
        return cover_landscape_hd;
    }

    public void setIs_focus(int is_focus) {
        this.is_focus = is_focus;
    }

    public NewsModel setFavNum(String favNum) {
        this.favNum = favNum;
        return this;
    }

    public NewsModel setArchive_timestamp(long archive_timestamp) {
        this.archive_timestamp = archive_timestamp;
        return this;
    }

    public int getLink_website_type() {
        return link_website_type;
    }

    public int getLink_website_inside_type() {
        return link_website_inside_type;
    }

    public String getLink_website_inside() {
        return link_website_inside;
    }

    /**
     * Writes isTagClickable and returns this for chaining.
     */
    public NewsModel setTagClickable(boolean tagClickable) {
        isTagClickable = tagClickable;
        return this;
    }

    public NewsModel setTrack_urls(List<String> track_urls) {
        this.track_urls = track_urls;
        return this;
    }

    public NewsModel setCoordinate_sets(List<CoordinateSetsEntity> coordinate_sets) {
        this.coordinate_sets = coordinate_sets;
        return this;
    }

    /**
     * Writes isLiked and returns this, so it chains with the other fluent setters.
     */
    public NewsModel setLiked(boolean liked) {
        isLiked = liked;
        return this;
    }

    /**
     * Stores the list reference and returns this. album_count stays as it was, so a caller that
     * relies on the count must set it too.
     */
    public NewsModel setAlbum(List<NewsModel> album) {
        this.album = album;
        return this;
    }

    public void setLink_website_type(int link_website_type) {
        this.link_website_type = link_website_type;
    }

    public void setLink_website_inside_type(int link_website_inside_type) {
        this.link_website_inside_type = link_website_inside_type;
    }

    public void setLink_website_inside(String link_website_inside) {
        this.link_website_inside = link_website_inside;
    }

    public void setLink_share(String link_share) {
        this.link_share = link_share;
    }

    /**
     * A nonzero value makes getGuid return it instead of guid. Passing 0 makes getGuid fall back
     * to guid again, and either way later getCloudToken calls change.
     */
    public NewsModel setCloud_guid(int cloud_guid) {
        this.cloud_guid = cloud_guid;
        return this;
    }

    public void setTags(List<TagsEntity> tags) {
        this.tags = tags;
    }

    public void setCover_thumb_hd(String cover_thumb_hd) {
        this.cover_thumb_hd = cover_thumb_hd;
    }

    /**
     * Only visible through getGuid and getCloudToken while cloud_guid is 0.
     */
    public void setGuid(int guid) {
        this.guid = guid;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public void setEnable_wechat(int enable_wechat) {
        this.enable_wechat = enable_wechat;
    }

    /**
     * Assigns the reference as given, with no null check.
     */
    public void setUi_sets(UiSetsEntity ui_sets) {
        this.ui_sets = ui_sets;
    }

    /**
     * Changes one of the two inputs to getCloudToken, so tokens read before and after this call
     * are computed from different values.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setIs_aa(int is_aa) {
        this.is_aa = is_aa;
    }

    public void setCover_landscape(String cover_landscape) {
        this.cover_landscape = cover_landscape;
    }

    public void setCover_landscape_568h(String cover_landscape_568h) {
        this.cover_landscape_568h = cover_landscape_568h;
    }

    public void setIs_banner(int is_banner) {
        this.is_banner = is_banner;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setLink_wechat(String link_wechat) {
        this.link_wechat = link_wechat;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCover_sq(String cover_sq) {
        this.cover_sq = cover_sq;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCover_sq_hd(String cover_sq_hd) {
        this.cover_sq_hd = cover_sq_hd;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Stores any int without range checks.
     */
    public void setLocation_limit(int location_limit) {
        this.location_limit = location_limit;
    }

    public void setCover_thumb(String cover_thumb) {
        this.cover_thumb = cover_thumb;
    }

    public void setTitle_wechat_tml(String title_wechat_tml) {
        this.title_wechat_tml = title_wechat_tml;
    }

    public void setCover_landscape_hd(String cover_landscape_hd) {
        this.cover_landscape_hd = cover_landscape_hd;
    }

    public void setCover_landscape_hd_568h(String cover_landscape_hd_568h) {
        this.cover_landscape_hd_568h = cover_landscape_hd_568h;
    }

    /**
     * Sets only the string form, leaving pubdate_timestamp untouched.
     */
    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    /**
     * Independent of album and album_count; nothing here keeps them consistent.
     */
    public void setNews_count(int news_count) {
        this.news_count = news_count;
    }

    /**
     * Like the other has_* setters, it stores the int as given and returns void.
     */
    public void setHas_interactive(int has_interactive) {
        this.has_interactive = has_interactive;
    }
}
