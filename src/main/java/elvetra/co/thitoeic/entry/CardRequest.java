/*
 * Mutable set of string fields, each starting empty, describing one card request. Each has a
 * getter and setter, except that the product getter returns a fixed value.
 */
package elvetra.co.thitoeic.entry;

public class CardRequest {
    String method = "";
    String userId = "";
    String deiviceId = "";
    String cardCode = "";
    String cardSeri = "";
    String provider = "";
    String product = "";

    public String getCardCode() {
        return cardCode;
    }

    public String getCardSeri() {
        return cardSeri;
    }

    public String getDeiviceId() {
        return deiviceId;
    }

    public String getMethod() {
        return method;
    }

    public String getProduct() {
        // Returns the fixed string shown; the value given to setProduct is stored but never read
        // here.
        return "loidich_android";
    }

    public String getProvider() {
        return provider;
    }

    public String getUserId() {
        return userId;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setCardSeri(String cardSeri) {
        this.cardSeri = cardSeri;
    }

    public void setDeiviceId(String deiviceId) {
        this.deiviceId = deiviceId;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
