// Evaluated after base.js: names every script shares.
var arc = $p.arc;
