// Stand-in for the bradero ID-card scanner's Callback: receives a scan result.
package com.bradero.scanner;

public interface Callback {
    void result(Result result);
}
