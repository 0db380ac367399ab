/*
 * Unchecked exception carrying an optional message; callers need not declare it.
 */
package unnamed;

public final class ControllerException extends RuntimeException{
    public ControllerException(){
        super();
    }
    public ControllerException(String message){
        super(message);
    }
}
