/*
 * Mutable result of a card request: amount and point start at 0, status at -1, and referId and
 * message start empty.
 */
package elvetra.co.thitoeic.entry;

public class CardResponse {
    int amount;
    int point;
    /**
     * Stays -1 until setStatus is called.
     */
    int status = -1;
    String referId = "";
    String message = "";

    public int getAmount() {
        return amount;
    }

    public String getMessage() {
        return message;
    }

    public int getPoint() {
        return point;
    }

    public String getReferId() {
        return referId;
    }

    public int getStatus() {
        return status;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
