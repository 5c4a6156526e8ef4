/*
 * Holds one membership plan as a set of mutable fields, with a plain getter and setter for each
 * and no logic of its own. Names come in three variants. The quantity limits and the price are
 * ints, storage is a String, and each feature switch is an int. Nothing is validated, so whatever
 * value is set is returned unchanged. UpgradeMemberShipPlanResult also uses this class as the
 * element type of its items list.
 */
package com.pelmevio.iveneration.models.payment;

public class BuyMemberShipPlanItem {
    /**
     * The fields are package-private, so classes in this package can read or write them directly
     * without the setters. Because the accessors add no checks, both paths behave the same.
     */
    String id;
    /**
     * The three name fields are independent, and nothing here falls back from one to another. A
     * caller that picks one variant must handle a null value itself.
     */
    String nameEn;
    String nameTw;
    String nameCn;
    /**
     * The four count limits default to 0 when never set, which cannot be told apart from an
     * explicit limit of 0.
     */
    int numberOfAncestor;
    int numberOfFamilyAdmin;
    int numberOfBasicUser;
    int numberOfGeneration;
    /**
     * Storage is held as text rather than as a number, so the caller must parse it before
     * comparing it or doing arithmetic on it.
     */
    String storage;
    /**
     * The price is a bare int; this class records no unit or currency for it.
     */
    int price;
    String productId_Android;
    /**
     * Each has-field is an int rather than a boolean, and this class gives no meaning to any
     * particular value. Callers decide how to read them, and an unset field reads as 0.
     */
    int hasFamilyTree;
    int hasMemorialPage;
    int hasPhotoPage;
    int hasAudioPage;
    int hasVideoPage;
    int hasCollectionPage;
    int hasLastWord;
    int hasMessageBoard;
    int hasWorship;
    int hasWorshipEvent;
    int hasAncestorHall;
    int hasCustomOblation;
    int hasScripture;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameTw() {
        return nameTw;
    }

    public void setNameTw(String nameTw) {
        this.nameTw = nameTw;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public int getNumberOfAncestor() {
        return numberOfAncestor;
    }

    public void setNumberOfAncestor(int numberOfAncestor) {
        this.numberOfAncestor = numberOfAncestor;
    }

    public int getNumberOfFamilyAdmin() {
        return numberOfFamilyAdmin;
    }

    public void setNumberOfFamilyAdmin(int numberOfFamilyAdmin) {
        this.numberOfFamilyAdmin = numberOfFamilyAdmin;
    }

    public int getNumberOfBasicUser() {
        return numberOfBasicUser;
    }

    public void setNumberOfBasicUser(int numberOfBasicUser) {
        this.numberOfBasicUser = numberOfBasicUser;
    }

    public int getNumberOfGeneration() {
        return numberOfGeneration;
    }

    public void setNumberOfGeneration(int numberOfGeneration) {
        this.numberOfGeneration = numberOfGeneration;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * The getter and setter keep the field's underscore in their names, so any code that finds
     * accessors by name must use this exact spelling.
     */
    public String getProductId_Android() {
        return productId_Android;
    }

    public void setProductId_Android(String productId_Android) {
        this.productId_Android = productId_Android;
    }

    public int getHasFamilyTree() {
        return hasFamilyTree;
    }

    public void setHasFamilyTree(int hasFamilyTree) {
        this.hasFamilyTree = hasFamilyTree;
    }

    public int getHasMemorialPage() {
        return hasMemorialPage;
    }

    public void setHasMemorialPage(int hasMemorialPage) {
        this.hasMemorialPage = hasMemorialPage;
    }

    public int getHasPhotoPage() {
        return hasPhotoPage;
    }

    public void setHasPhotoPage(int hasPhotoPage) {
        this.hasPhotoPage = hasPhotoPage;
    }

    public int getHasAudioPage() {
        return hasAudioPage;
    }

    public void setHasAudioPage(int hasAudioPage) {
        this.hasAudioPage = hasAudioPage;
    }

    public int getHasVideoPage() {
        return hasVideoPage;
    }

    public void setHasVideoPage(int hasVideoPage) {
        this.hasVideoPage = hasVideoPage;
    }

    public int getHasCollectionPage() {
        return hasCollectionPage;
    }

    public void setHasCollectionPage(int hasCollectionPage) {
        this.hasCollectionPage = hasCollectionPage;
    }

    public int getHasLastWord() {
        return hasLastWord;
    }

    public void setHasLastWord(int hasLastWord) {
        this.hasLastWord = hasLastWord;
    }

    public int getHasMessageBoard() {
        return hasMessageBoard;
    }

    public void setHasMessageBoard(int hasMessageBoard) {
        this.hasMessageBoard = hasMessageBoard;
    }

    public int getHasWorship() {
        return hasWorship;
    }

    public void setHasWorship(int hasWorship) {
        this.hasWorship = hasWorship;
    }

    public int getHasWorshipEvent() {
        return hasWorshipEvent;
    }

    public void setHasWorshipEvent(int hasWorshipEvent) {
        this.hasWorshipEvent = hasWorshipEvent;
    }

    public int getHasAncestorHall() {
        return hasAncestorHall;
    }

    public void setHasAncestorHall(int hasAncestorHall) {
        this.hasAncestorHall = hasAncestorHall;
    }

    public int getHasCustomOblation() {
        return hasCustomOblation;
    }

    public void setHasCustomOblation(int hasCustomOblation) {
        this.hasCustomOblation = hasCustomOblation;
    }

    public int getHasScripture() {
        return hasScripture;
    }

    public void setHasScripture(int hasScripture) {
        this.hasScripture = hasScripture;
    }
}
