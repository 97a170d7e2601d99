// Stand-in for the renamed library type c5.b_2: a listener for the platform's asynchronous geocoder.
package c5;

public interface b_2 extends android.location.Geocoder.GeocodeListener {
}
