// Stand-in for the bradero ID-card scanner's IViewFinder: the overlay a ScannerView shows over the preview.
package com.bradero.scanner;

public interface IViewFinder {
}
